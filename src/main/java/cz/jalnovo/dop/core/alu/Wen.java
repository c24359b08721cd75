/*
 * Computes the ENW signal from a one-bit state clocked by CLK. The next state is worked out on the
 * rising edge and committed on the falling edge, when ENW becomes ECW AND the state. ECW changes
 * update ENW at once, and RESET sets the state back to true.
 */
package cz.jalnovo.dop.core.alu;

import cz.jalnovo.dop.core.Core;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

import java.util.logging.Level;
import java.util.logging.Logger;

class Wen implements SignalListener{
    
    private Signal enw;
    private boolean dValue = true;
    private boolean dTmpValue = false;
    
    private Core core;
    private Signal ecw;
    private Signal sww;
    
    public Wen(Core core) {
        
        this.core = core;
        
        try {
            core.getSignal("CLK").addSignalListener(this);
            core.getSignal("RESET").addSignalListener(this);
            
            sww = core.getSignal("SWW");
            ecw = core.getSignal("ECW");
            ecw.addSignalListener(this);
            
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
        enw = new Signal("ENW");

    }

    Signal getEnw(){
        return enw;
    }
    
    public void signalChangePerformed(Signal signal, boolean active) {
        if(signal.getName().equals("CLK")){
            if(active){
                // ECW active forces true. Otherwise the state stays true only while SWW is
                // inactive, so one rising edge with SWW active and ECW inactive clears it until
                // ECW or RESET sets it again.
                if((!sww.isActive() && !ecw.isActive() && dValue) || ecw.isActive()){
                    dTmpValue  = true;
                }else{
                    dTmpValue = false;
                }
                
            }else{
                dValue = dTmpValue;
                if(ecw.isActive() && dValue){
                    enw.setState(true);
                }else{
                     enw.setState(false);
                }
            }
        }
        
        if(signal.getName().equals("ECW")){
            if(active && dValue){
               enw.setState(true);
            }else{
                 enw.setState(false);
            }
        }
        
        // Only the stored bits change here; ENW keeps its level until the next falling edge or ECW
        // change.
        if(signal.getName().equals("RESET") && active){
            dValue = true;
            dTmpValue = false;
        }
        
    }
}
