/*
 * Holds the status flags AF, CF, OVF, IF, SF and ZF as signals, plus an LZERO signal handed to
 * register L. On rising CLK it computes next flag values: from bits of the main bus when PEF is
 * active, or from the ALU status signals when only ECF is active. It publishes them on falling
 * CLK, and a RESET change clears them. Whenever any watched signal changes, including its own
 * flags, it also drives the main bus. Under OEPSW it drives the packed flag word combined with L.
 * Under OEAF it drives all ones or all zeros from AF.
 */
package cz.jalnovo.dop.core.alu;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.Core;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;
import cz.jalnovo.dop.core.registers.LRegister;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Flags implements SignalListener {
    
    public final static String LZERO_FLAG = "LZERO";
    public final static String A_FLAG = "AF";
    public final static String Z_FLAG = "ZF";
    public final static String S_FLAG = "SF";
    public final static String I_FLAG = "IF";
    public final static String OV_FLAG = "OVF";
    public final static String C_FLAG = "CF";
    
    private Signal lzero;
    private Signal cf;
    private Signal af;
    private Signal zf;
    private Signal ovf;
    private Signal iFlag;
    private Signal sf;

    private LRegister lRegister;
    private Bus bus;
    
    private Core core;
    
    /**
     * Next values are computed on rising CLK and published on falling CLK, so the flag signals
     * change only at falling edges or on RESET.
     */
    private boolean afD;
    private boolean zfD;
    private boolean sfD;
    private boolean ifD;
    private boolean ovfD;
    private boolean cfD;
    
    public Flags(Core core) {
        try {
            // If L is not an LRegister the ClassCastException is caught and logged, and lRegister
            // stays null.
            lRegister = (LRegister) core.getRegister("L");
            core.getSignal("OEPSW").addSignalListener(this);  
            core.getSignal("OEAF").addSignalListener(this);
            core.getSignal("CLK").addSignalListener(this);
            core.getSignal("RESET").addSignalListener(this);
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        } 
        this.core = core;
        this.bus = core.bus;
        this.lzero = new Signal(LZERO_FLAG);
        this.af = new Signal(A_FLAG);
        this.zf = new Signal(Z_FLAG);
        this.sf = new Signal(S_FLAG);
        this.iFlag = new Signal(I_FLAG);
        this.ovf = new Signal(OV_FLAG);
        this.cf = new Signal(C_FLAG);
                                
        // Listening to its own flags re-runs signalChangePerformed after each flag change, so the
        // main bus gets the new flag word while OEPSW or OEAF is active.
        lzero.addSignalListener(this);        
        af.addSignalListener(this);        
        zf.addSignalListener(this);        
        sf.addSignalListener(this);        
        iFlag.addSignalListener(this);
        ovf.addSignalListener(this);
        cf.addSignalListener(this);
        try {
            lRegister.setLZeroSignal(lzero);
            core.addSignal(lzero);  
            core.addSignal(af);
            core.addSignal(zf);
            core.addSignal(sf);
            core.addSignal(iFlag);
            core.addSignal(ovf);
            core.addSignal(cf);
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
        
    public void signalChangePerformed(Signal signal, boolean active) {
        try {
            if (core.getSignal("OEPSW").isActive()) { 					    
                // Flags occupy bits 15 to 9 as laid out by getAsValue, and L is ORed into the low
                // bits. Example: AF and ZF set, L 0x05 and bus 0x0900 give 0x8B05.
                bus.setValue((getAsValue() & 0xFF00) | lRegister.getValue() | (bus.getValue() & 0x0900)); // isAChanges - bity 8 a 11 se nemění;
            }
            // OEAF spreads AF over the whole bus as 0xFFFF or 0x0000; when OEPSW is also active
            // this write comes second and wins.
            if (core.getSignal("OEAF").isActive()) {
                if (af.isActive()) {
                    bus.setValue(0xFFFF);
                }
                else {
                    bus.setValue(0x0000);            
                }
            }
            if(signal.getName().equals("CLK")) {
                boolean pefB = core.getSignal("PEF").isActive();
                // PEF takes priority over ECF and reads the same bit positions that getAsValue
                // writes, so a word put out under OEPSW loads back into the same flags.
                if (active) { // rostoucí hrana hodin
                    if (pefB || core.getSignal("ECF").isActive()) {
                        //AF             
                            if (pefB) {
                                afD  = (core.bus.getValue() & 0x8000) == 0x8000;                    
                            }
                            else {                                                        
                                afD = core.getSignal("AUXF").isActive();                                                                      
                            }
                        // ZF
                            if (pefB) {
                                zfD = (core.bus.getValue() & 0x0200) == 0x0200;                    
                            }
                            else {
                                // Under CZM, ZF can only stay set or be cleared: it needs both
                                // ZERO and the current ZF, so an inactive ZF stays inactive.
                                if (core.getSignal("CZM").isActive()) {                 
                                    zfD = core.getSignal("ZERO").isActive() &&  zf.isActive(); 
                                }
                                else {
                                    zfD = core.getSignal("ZERO").isActive(); 
                                }                                
                            }     
                        // SF
                            if (pefB) {
                                sfD  = (core.bus.getValue() & 0x0400) == 0x0400;                    
                            }
                            else {
                                sfD = core.getSignal("SIGN").isActive();             
                            }
                        // OVF
                            if (pefB) {
                                ovfD  = (core.bus.getValue() & 0x2000) == 0x2000;                    
                            }
                            else {                                            
                                ovfD = core.getSignal("OVERF").isActive();          
                            }
                        // CF
                            if (pefB) {
                                cfD = (core.bus.getValue() & 0x4000) == 0x4000;                    
                            }
                            else {
                                // CF source order: CFS1 takes W0; otherwise CFS0 forces it set;
                                // otherwise it takes CY from the adder.
                                boolean cfs0B = core.getSignal("CFS0").isActive();
                                boolean cfs1B = core.getSignal("CFS1").isActive();
                                if (cfs1B) {
                                    cfD = core.getSignal("W0").isActive();
                                }
                                else {
                                    if (cfs0B) {
                                        cfD = true;
                                    }
                                    else {
                                        cfD = core.getSignal("CY").isActive();                            
                                    }
                                }   
                            }                                                                       
                    }
                }
                // IF is loaded only from bus bit 12 under PEF, regardless of ECF; otherwise its
                // next value stays as it was.
                if (active && pefB) {// IF jede jednoduchý
                    ifD = ((core.bus.getValue() & 0x1000) == 0x1000);                    
                }
                // When neither PEF nor ECF was active on the rising edge the next values are
                // unchanged, so publishing them again causes no signal notifications.
                if (!active) {
                    af.setState(afD);
                    zf.setState(zfD);
                    sf.setState(sfD);
                    iFlag.setState(ifD);
                    ovf.setState(ovfD);
                    cf.setState(cfD);
                }            
            }
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Handled outside the try, so the flags are cleared even if a lookup above threw; any
        // RESET change clears them, not only its rise, and LZERO is not touched.
        if (signal.getName().equals("RESET")) {            
            afD = false;
            zfD = false;
            sfD = false;
            ifD = false;
            ovfD = false;
            cfD = false;

            af.setState(afD);
            zf.setState(zfD);
            sf.setState(sfD);
            iFlag.setState(ifD);
            ovf.setState(ovfD);
            cf.setState(cfD);
        }
    }
    
    /**
     * Packs the flags into one word with bits 11, 8 and 7-0 left zero, e.g. CF and SF set give
     * 0x4400.
     */
    public int getAsValue() {
        int result = 0;
        result = af.isActive()?result | 1<<15:result;
        result = cf.isActive()?result | 1<<14:result;
        result = ovf.isActive()?result | 1<<13:result;
        result = iFlag.isActive()?result | 1<<12:result;
        result = sf.isActive()?result | 1<<10:result;
        result = zf.isActive()?result | 1<<9:result;
        return result;
    }
}
