/*
 * Models a memory data interface that holds outgoing and incoming bytes in four LoadRegisters and
 * drives the core's buses from them as control signals change. DOL and DOH are built over the low
 * and high byte views of the main bus with ECOUTWR. DIL and DIH are built over the data bus with
 * ECINL and ECINH. Changes on OEAB, OEWR, LH and the three OEIN* signals, and changes of DIL or
 * DIH, go through signalChangePerformed and registerChangePerformed, which recompute what sits on
 * the address, data and main buses.
 */
package cz.jalnovo.dop.core;

import cz.jalnovo.dop.core.registers.LoadRegister;
import cz.jalnovo.dop.core.registers.Register;
import cz.jalnovo.dop.core.registers.RegisterListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MemoryInterface implements SignalListener, RegisterListener {
    
    public final static String DOL = "DOL";
    public final static String DOH = "DOH";
    public final static String DIL = "DIL";
    public final static String DIH = "DIH";
    
    private Core core;
    private Signal oeab;
      
    private LoadRegister dol;
    private LoadRegister doh;
    private LoadRegister dil;
    private LoadRegister dih;
    
    private EightBitLoBus bus8bLo;
    private EightBitHiBus bus8bHi;
    
    private Signal lhSignal;
    private Signal oewrSignal;
    
    MemoryInterface(Core core) {
        this.core = core;
        // DOL and DOH are built over these two views, labelled for bits 0-7 and 8-15 of the main
        // bus.
        bus8bLo = new EightBitLoBus(core.bus, "BUS<0:7>");
        bus8bHi = new EightBitHiBus(core.bus, "BUS<8:15>");
        try {
            Signal reset = core.getSignal("RESET");
            Signal clk = core.getSignal("CLK");
            dol = new LoadRegister(DOL, bus8bLo, reset, clk, core.getSignal("ECOUTWR"));
            doh = new LoadRegister(DOH, bus8bHi, reset, clk, core.getSignal("ECOUTWR"));
            dil = new LoadRegister(DIL, core.db_bus, reset, clk, core.getSignal("ECINL"));
            dih = new LoadRegister(DIH, core.db_bus, reset, clk, core.getSignal("ECINH"));
            
            // Only the input registers are watched, so a new DIL or DIH value is pushed onto the
            // main bus at once while one of the OEIN* signals is active.
            dil.addChangeListener(this);
            dih.addChangeListener(this);
            
            this.oeab = core.getSignal("OEAB");
            oeab.addSignalListener(this);
            lhSignal = core.getSignal("LH");
            lhSignal.addSignalListener(this);

            oewrSignal = core.getSignal("OEWR");
            oewrSignal.addSignalListener(this);
           
            core.getSignal("OEINLH").addSignalListener(this);
            core.getSignal("OEINSE").addSignalListener(this);
            core.getSignal("OEINZE").addSignalListener(this);
            
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public Register getDIL() {
        return dil;
    }
    
    public Register getDIH() {
        return dih;
    }
    
    public Register getDOL() {
        return dol;
    }
    
    public Register getDOH() {
        return doh;
    }
    
    public void signalChangePerformed(Signal signal, boolean active) {
        // Copies the main bus value at the moment OEAB becomes active; 0xFFFF is placed on the
        // address bus when it goes inactive.
        if (signal.getName().equals("OEAB")) { 
            if (active) {
                core.ab_bus.setValue(core.bus.getValue()); 
            } 
            else {
                core.ab_bus.setValue(0xFFFF);                    
            }  
        }
		    
        // Reacting to LH as well as OEWR keeps the data bus correct when only the byte select
        // changes: OEWR with LH gives DOH, OEWR without LH gives DOL, no OEWR gives 0xFF.
        if (signal.getName().equals("OEWR") || signal.getName().equals("LH")) { 	// změna OEWR nebo LH
            if (oewrSignal.isActive()) {
                if (lhSignal.isActive()) {
                    core.db_bus.setValue(doh.getValue());
                    }
                else {
                    core.db_bus.setValue(dol.getValue());
                    }
                } 
            else {
                core.db_bus.setValue(0xFF);
            }
        }
        // Also runs when an enable goes inactive; if none is left active, inputChangePerformed
        // leaves the main bus as it is.
        if (signal.getName().equals("OEINLH") || signal.getName().equals("OEINSE") || signal.getName().equals("OEINZE")) {
            inputChangePerformed();
        }                         
    }

    public void registerChangePerformed(Register register, int value) {
        if (register.getName().equals(DIL) || register.getName().equals(DIH)) {
            inputChangePerformed();
        }
    }
    
    /**
     * Priority is OEINLH, then OEINSE, then OEINZE. OEINLH joins the bytes, so DIL 0x34 and DIH
     * 0x12 give 0x1234. OEINSE copies bit 7 of DIL into bits 8-15, so 0x80 gives 0xFF80 and 0x7F
     * gives 0x007F. OEINZE passes DIL unchanged.
     */
    private void inputChangePerformed() {
        try {
            if (core.getSignal("OEINLH").isActive()) {
                core.bus.setValue(dil.getValue() | (dih.getValue() << 8));
            } else if (core.getSignal("OEINSE").isActive()) {
                int extend = 0;
                if ((dil.getValue() & 0x0080) == 0x0080) {
                    extend = 0xFF00;
                }
                core.bus.setValue(dil.getValue() | extend);
            } else if (core.getSignal("OEINZE").isActive()) {
                core.bus.setValue(dil.getValue());
            } 
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }  
    }
}
