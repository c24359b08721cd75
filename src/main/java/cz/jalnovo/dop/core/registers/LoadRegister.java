/*
 * Two-phase clocked register. The rising clock edge samples the next value into dValue, from the
 * input bus when enableLoad is active or the current value otherwise, and the falling edge commits
 * it with setValue. Subclasses change dValue on the rising edge after calling this method, so
 * their value is the one committed.
 */
package cz.jalnovo.dop.core.registers;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

public class LoadRegister extends Register implements SignalListener {

    protected Signal clock;
    protected int dValue = 0;
    protected Bus input;
    protected Signal enableLoad;

    public LoadRegister(String name, Bus input, Signal reset, Signal clock, Signal enableLoad) {
        super(name, reset);
        this.clock = clock;
        this.enableLoad = enableLoad;
        this.input = input;
        clock.addSignalListener(this);
    }

    public void signalChangePerformed(Signal signal, boolean active) {
        super.signalChangePerformed(signal, active);
        
        if (signal == clock) {
            if (active) {
                if (enableLoad.isActive()) {
                    dValue = input.getValue();
                } else {
                    dValue = getValue();
                }
            }

            if (!active) {
                setValue(dValue);
            }
        }

    }


}
