/*
 * Eight-bit down-counter on an IORegister. On the rising clock edge it replaces the pending value
 * with a decrement or an 8-bit load. On the falling edge, after the base class has committed that
 * value, it reports on an optional zero signal whether the result is 0.
 */
package cz.jalnovo.dop.core.registers;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

public class LRegister extends IORegister implements SignalListener {

    protected Signal enableCountDown;
    private Signal zeroSet;

    public LRegister(String name, Bus input, Bus output, Signal reset, Signal clock, Signal enableLoad, Signal outputEnable, Signal enableCountDown) {
        super(name, input, output, reset, clock, enableLoad, outputEnable);
        this.enableCountDown = enableCountDown;
        enableCountDown.addSignalListener(this);
    }

    public void setLZeroSignal(Signal zeroSet){
        this.zeroSet = zeroSet;
    }

    public void signalChangePerformed(Signal signal, boolean active) {
        super.signalChangePerformed(signal, active);
        if(signal == clock ){
            if(active){
                if(enableCountDown.isActive() && !enableLoad.isActive()){
                    // Wraps below zero: 0 -> 255, 1 -> 0.
                    if(getValue() <= 0){
                        dValue = 255;
                    }else{
                        dValue =  getValue() - 1;
                    }
                }

                // Load wins over counting, and the mask keeps bus values in 0..255, e.g. 0x1ff ->
                // 0xff.
                if(enableLoad.isActive()){
                    dValue = input.getValue() & 0xff;
                }

            }else{
                // No flag is driven until setLZeroSignal has supplied a signal.
                if(zeroSet != null){
                    zeroSet.setState(getValue() == 0);
                }
            }
        }
        
    }
}
