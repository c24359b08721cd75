/*
 * Keeps a one-bit clocked state CZM and derives CIN from it. While CZM is inactive CIN follows
 * CI0, and while it is active CIN follows CF. On rising CLK the next CZM value is computed from
 * UCF, ECW and the current CZM. On falling CLK that value is stored and published, and RESET
 * rising clears it. Listening to its own czm signal lets CIN switch source as soon as CZM changes.
 */
package cz.jalnovo.dop.core.alu;

import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

class Czm implements SignalListener {
    
    private Signal czm;
    private Signal cin = new Signal(Alu.CIN);
    
    private Signal cf;
    private Signal ci0;    
    private Signal ucf; 
    private Signal clk;
    private Signal ecw;
    private Signal reset;
    
    private boolean dTmpValue;
    private boolean dValue;
    
    public Czm(Signal reset, Signal clk, Signal ucf, Signal ecw, Signal ci0, Signal cf) {
        this.czm = new Signal(Alu.CZM);
        this.reset = reset;
        this.clk = clk;
        this.ucf = ucf;
        this.ecw = ecw;
        this.ci0 = ci0;
        this.cf = cf;
        ci0.addSignalListener(this);
        cf.addSignalListener(this);
        reset.addSignalListener(this);
        czm.addSignalListener(this);
        clk.addSignalListener(this);
    }
    
    Signal getCin() {
        return cin;
    }
    
    Signal getCzm() {
        return czm;
    }
    
    public void signalChangePerformed(Signal signal, boolean active) {  
        if (signal == ci0 && !czm.isActive()) {
            cin.setState(ci0.isActive());                        
        }
        if (signal == cf && czm.isActive()) {
            cin.setState(cf.isActive());                                
        }       
        if (signal == czm) {
			if (active) {
				cin.setState(cf.isActive());
			} else {
				cin.setState(ci0.isActive());
			}			
        }
        
        // Next-state rule: UCF active sets CZM; otherwise CZM keeps its value if ECW is inactive
        // and clears if ECW is active. Example: CZM on, UCF off and ECW on give CZM off after the
        // falling edge.
        if (signal == clk) {		
            if (active) {			
                if (ucf.isActive()) {
                    dTmpValue = true;
                }
                else {
                    if (!ucf.isActive() && !ecw.isActive()) {
                        dTmpValue = czm.isActive();
                    }
                    else {
                        dTmpValue = false;
                    }
                }
            }
            else {
                // Setting czm here triggers the czm branch above, so CIN switches between CI0 and
                // CF at the falling edge.
                dValue = dTmpValue;
                czm.setState(dValue);
            }            
        }
		
        if (signal == reset && active) {
            dValue = false;
            dTmpValue = false;
            czm.setState(false);       
        }
    }
}
