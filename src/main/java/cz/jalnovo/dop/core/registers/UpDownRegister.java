/*
 * Sixteen-bit up/down counter on an IORegister. On a rising clock edge with counting enabled and
 * load inactive, it sets the pending value to the current value minus one when countMode is
 * active, or plus one otherwise.
 */
package cz.jalnovo.dop.core.registers;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

public class UpDownRegister extends IORegister implements SignalListener {

    protected Signal enableCounting;
    protected Signal countMode;

    public UpDownRegister(String name, Bus input, Bus output, Signal reset, Signal clock, Signal enableLoad, Signal outputEnable, Signal enableCounting, Signal countMode) {
        super(name, input, output, reset, clock, enableLoad, outputEnable);
        this.enableCounting = enableCounting;
        this.countMode = countMode;
    }

    public void signalChangePerformed(Signal signal, boolean active) {
        super.signalChangePerformed(signal, active);
        // Runs after the base class, so it overrides the pending value the base just sampled.
        if(signal == clock && active && enableCounting.isActive() && !enableLoad.isActive()){
            if(countMode.isActive()){
                // Wraps at both ends of 0..65535: 0 counts down to 65535, and 65535 counts up to
                // 0.
                if(getValue() <= 0){
                    dValue = 65535;
                }else{
                    dValue =  getValue() - 1;
                }
            }else{
                if(getValue() < 65535){
                    dValue = getValue() + 1;
                }else{
                    dValue = 0;
                }
            }
        }
    }


}
