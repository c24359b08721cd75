/*
 * Builds the arithmetic unit and wires its parts together. Blf writes operand bus R. Operand bus S
 * carries the W register while OP3 is active. The Adder adds R, S and CIN into SUM and sets CY and
 * OVERF. W is a LoadRegister over SUM with CLK, RESET and ENW. SUM changes set SIGN and ZERO. W
 * changes drive the main bus under OEW, feed S under OP3 and set W0. Main bus changes set AUXF.
 * Czm supplies CIN and CZM, and the created signals are added to the core so that Flags and other
 * units can find them by name.
 */
package cz.jalnovo.dop.core.alu;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.BusListener;
import cz.jalnovo.dop.core.Core;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;
import cz.jalnovo.dop.core.registers.LoadRegister;
import cz.jalnovo.dop.core.registers.Register;
import cz.jalnovo.dop.core.registers.RegisterListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Alu implements BusListener, RegisterListener, SignalListener {
    
    /**
     * Flags looks up AUXF, ZERO, SIGN, OVERF, CZM, W0 and CY by these exact names.
     */
    public final static String ENW = "ENW";
    public final static String AUXF = "AUXF";    
    public final static String W0 = "W0";
    public final static String SIGN = "SIGN";    
    public final static String ZERO = "ZERO";    
    public final static String CIN = "CIN";    
    public final static String CZM = "CZM";
    public final static String OVERF = "OVERF";
    public final static String CY = "CY";   
    public final static String SUM_BUS = "SUM";
    public final static String S_BUS = "S";
    public final static String R_BUS = "R";
    public final static String W_REG = "W";
    
    private Signal enw;
    private Signal auxf;
    private Signal w0;
    private Signal sign;
    private Signal zero;    
    private Signal cin;
    private Signal czm;
    private Signal overf;
    private Signal cy;
        
    private Bus r;
    private Bus sum;
    private Bus s;
    
    private Flags flags;
        
    private Core core;
    private LoadRegister w;
    private Czm czmModule;
    private Adder adder;
    private Blf blf;
    
    public Alu(Core core) {
        
        this.core = core;
        this.enw = (new Wen(core)).getEnw();
        this.auxf = new Signal(AUXF);
        this.w0 = new Signal(W0);
        this.sign = new Signal(SIGN);
        this.zero = new Signal(ZERO);
        this.cy = new Signal(CY);
        this.overf = new Signal(OVERF);
        
        this.sum = new Bus(SUM_BUS);
        // SUM is watched to derive SIGN and ZERO, which start out matching its first value.
        sum.addBusListener(this);
        busChangePerformed(sum, sum.getValue());
        this.s = new Bus(S_BUS);
        this.r = new Bus(R_BUS);
        
        // Flags reads the ALU signals by name only while handling signal changes, so it can be
        // built before they are added to the core below.
        flags = new Flags(core);
        
        try {
            // modul pro zpracovani přenosu pri soucty    
            czmModule = new Czm(core.getSignal("RESET"), core.getSignal("CLK"),
             core.getSignal("UCF"), core.getSignal("ECW"), 
             core.getSignal("CI0"), core.getSignal("CF"));
            // CZM and CIN both come from Czm, so the adder's carry-in follows CI0 or CF depending
            // on CZM.
            czm = czmModule.getCzm();
            cin = czmModule.getCin();
            
            // scitacka
            adder = new Adder(r, s, sum, cin, cy, overf);
            
            // W is built over SUM, so the value it holds comes from the adder; its change
            // notifications drive the main bus, S and W0 in registerChangePerformed.
            w = new LoadRegister(W_REG, sum, core.getSignal("RESET"), 
                    core.getSignal("CLK"), enw);
            w.addChangeListener(this);
                                    
            // Blf computes R, the adder's first operand, from W, the main bus, CF and the low
            // three OP bits; together with S carrying W under OP3, W can reach both adder inputs.
            blf = new Blf(w, core.bus, core.getSignal("CF"), core.getController().getOPBus(), r);              
            core.getSignal("OEW").addSignalListener(this);   
            
            // If any lookup above throws, the rest of this block, including these registrations,
            // is skipped and the exception is logged.
            core.addSignal(enw);
            core.addSignal(auxf);
            core.addSignal(w0);
            core.addSignal(sign);
            core.addSignal(zero);
            core.addSignal(cin);
            core.addSignal(czm);
            core.addSignal(overf);
            core.addSignal(cy);           
                        
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }                           
        // These two listeners are outside the try, so OP3 and main bus tracking are wired even
        // when a lookup above failed.
        core.getController().getOP3Signal().addSignalListener(this);     
        core.bus.addBusListener(this);
    }    
    
    public Flags getFlags() {
        return flags;
    }
    
     /**
      * AUXF mirrors bit 15 of the main bus: 0x8001 sets it and 0x7FFF clears it. SIGN mirrors bit
      * 15 of SUM, and ZERO is active only when SUM is exactly 0.
      */
     public void busChangePerformed(Bus bus, int value) {
        if (bus.getName().equals("BUS")) {
            if ((value & 0x8000) == 0x8000) {
                auxf.setState(true);
            } else {
                auxf.setState(false);
            }
        }
        if (bus == sum) {
            if ((sum.getValue() & 0x8000) == 0x8000) {
                sign.setState(true);
            } else {
                sign.setState(false);
            }
            if (sum.getValue() == 0) {
                zero.setState(true);
            } else {
                zero.setState(false);
            }
        }
    }           
        
    public Signal getOverf() {
        return overf;
    }
             
    public Register getWRegister() {
        return w;
    }       
    
    public Bus getRBus() {
        return r;
    }
    
    public Bus getSBus() {
        return s;
    }
    
    public Bus getSumBus() {
        return sum;
    }
         
    public void registerChangePerformed(Register register, int value) {
        try {
            if (register.getName().equals(W_REG)) {
                // Re-driving on each W change keeps the main bus in step with W for as long as OEW
                // stays active; signalChangePerformed covers the moment OEW turns on.
                if (core.getSignal("OEW").isActive()) {
                    core.bus.setValue(value);
                }
                // While OP3 is active, S carries each new W value.
                if (core.getController().getOP3Signal().isActive()) {
                    s.setValue(value);
                }
                // W0 carries bit 0 of W; Flags takes it as the carry source when CFS1 is active,
                // e.g. W 0x0003 makes W0 active.
                if ((w.getValue() & 0x0001) == 0x0001) {
                    w0.setState(true);
                } else {
                    w0.setState(false);
                }                
            }
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }                   
    }

    /**
     * OEW becoming active puts the current W on the main bus. OP3 becoming active loads S with W,
     * and OP3 going inactive sets S to 0, so outside OP3 the adder adds zero as its second
     * operand.
     */
    public void signalChangePerformed(Signal signal, boolean active) {       
        if (signal.getName().equals("OEW")) {
            if (active) {
                core.bus.setValue(w.getValue());
            }					
        }

        if (signal.getName().equals("OP3")) { 	// op3
            if (active) {
                s.setValue(w.getValue());
            }
            else {
                s.setValue(0);
            }		
	    }
    }
}
