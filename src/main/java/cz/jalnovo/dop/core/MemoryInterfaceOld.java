/*
 * Implements a memory data interface with four plain int latches and does its own clocking. On the
 * rising CLK edge it samples the data bus into the input latches on ECINL and ECINH, and splits
 * the main bus into the output latches on ECOUTWR. On the falling edge it drives the data bus from
 * an output latch under OEWR and LH, and drives the main bus from the input latches under the
 * OEIN* signals. The address bus follows the main bus while OEAB is active, and RESET rising
 * clears all four latches.
 */
package cz.jalnovo.dop.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MemoryInterfaceOld implements SignalListener, BusListener {
    
    /**
     * Each latch starts at zero and is zeroed again when RESET rises; getDo, getDih and getDil
     * expose them.
     */
    private int dOutLo = 0;
    private int dOutHi = 0;
    private int dInLo = 0;
    private int dInHi = 0;
    
    private Core core;
    private Signal oeab;
    
    MemoryInterfaceOld(Core core) {
        this.core = core;
        core.bus.addBusListener(this);
        try {
            this.oeab = core.getSignal("OEAB");
            oeab.addSignalListener(this);
            core.getSignal("CLK").addSignalListener(this);
            core.getSignal("RESET").addSignalListener(this);
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void signalChangePerformed(Signal signal, boolean active) {
        if (signal.getName().equals("OEAB")) { 
            if (active) {
                core.ab_bus.setValue(core.bus.getValue()); 
            } else {
                core.ab_bus.setValue(0xFFFF);                    
            } 
        }
		
	    // Sampling on the rising edge and driving on the falling edge means a value latched in one
	    // clock cycle reaches the buses in the second half of that same cycle.
	    if (signal.getName().equals("CLK")) {
            try {
                if (active) {
                    if (core.getSignal("ECINL").isActive()) {
                        dInLo = core.db_bus.getValue();
                    }
                    if (core.getSignal("ECINH").isActive()) {
                        dInHi = core.db_bus.getValue();
                    }
                    if (core.getSignal("ECOUTWR").isActive()) {
                        // Example: main bus 0xABCD gives dOutHi 0xAB and dOutLo 0xCD.
                        dOutHi = (core.bus.getValue() & 0xFF00) >> 8;
                        dOutLo = core.bus.getValue() & 0x00FF;
                    }
                } else {
                    if (core.getSignal("OEWR").isActive()) { 	
                        if (core.getSignal("LH").isActive()) {	
                            core.db_bus.setValue(dOutHi);
                        }
                        else {
                            core.db_bus.setValue(dOutLo);
                        }
                    }
                    if (core.getSignal("OEINLH").isActive()) { 	
                        core.bus.setValue(dInLo | dInHi << 8);
                    } else if (core.getSignal("OEINSE").isActive()) {
                        int extend = 0;
                        // Bit 7 of dInLo selects sign extension, so 0x80 becomes 0xFF80.
                        if ((dInLo & 0x0080) == 128) {
                            extend = 0xFF00;
                        }
                        core.bus.setValue(dInLo | extend);
                    } else if (core.getSignal("OEINZE").isActive()) {
                        core.bus.setValue(dInLo);
                    } 
                }
            } catch (Exception ex) {
                Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (signal.getName().equals("RESET") && active) {
            dOutLo = 0;
            dOutHi = 0;
            dInHi = 0;
            dInLo = 0;
        } 
    }
    
    /**
     * Keeps the address bus tracking each main bus change while OEAB is active. The null check
     * covers notifications that arrive before oeab is assigned, because the bus listener is added
     * first.
     */
    public void busChangePerformed(Bus bus, int value) {
        if (bus.getName().equals("BUS")) {
            if (oeab != null) {
                if (oeab.isActive()) {	
                    core.ab_bus.setValue(core.bus.getValue());
                }
            }
        }
    }
    
    /**
     * Rebuilds the 16-bit word that ECOUTWR split, e.g. 0xAB and 0xCD give 0xABCD.
     */
    public int getDo() {
        return dOutLo | (dOutHi << 8);
    }
    
    public int getDih() {
        return dInHi;
    }
    
    public int getDil() {
        return dInLo;
    }
}
