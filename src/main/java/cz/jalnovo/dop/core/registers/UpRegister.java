/*
 * Sixteen-bit up-counter on an IORegister. A rising clock edge with enableCount active and load
 * inactive sets the pending value to current plus one, and the base class commits it on the
 * falling edge.
 */
package cz.jalnovo.dop.core.registers;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

public class UpRegister extends IORegister implements SignalListener {

    protected Signal enableCount;

    public UpRegister(String name, Bus input, Bus output, Signal reset, Signal clock, Signal enableLoad, Signal outputEnable, Signal enableCount) {
        super(name, input, output, reset, clock, enableLoad, outputEnable);
        this.enableCount = enableCount;
        enableCount.addSignalListener(this);
    }

    public void signalChangePerformed(Signal signal, boolean active) {
        super.signalChangePerformed(signal, active);
        if(signal == clock && active && enableCount.isActive() && !enableLoad.isActive()){
            // 65535 wraps to 0.
            if(getValue() < 65535){
                dValue = getValue() + 1;
            }else{
                dValue = 0;
            }

        }
    }


}
