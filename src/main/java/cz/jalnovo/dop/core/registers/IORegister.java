/*
 * Adds a bus output to a load register: while the output-enable signal is active, the register
 * value is driven onto the output bus.
 */
package cz.jalnovo.dop.core.registers;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

public class IORegister extends LoadRegister implements SignalListener {

    private Signal outputEnable;
    protected Bus output;

    public IORegister(String name, Bus input, Bus output, Signal reset, Signal clock, Signal enableLoad, Signal outputEnable) {
        super(name, input, reset, clock, enableLoad);
        this.outputEnable = outputEnable;
        this.output = output;
        outputEnable.addSignalListener(this);
    }



    public void signalChangePerformed(Signal signal, boolean active) {
        super.signalChangePerformed(signal, active);
        // Dropping the enable leaves the bus value as it was.
        if(signal == outputEnable && outputEnable.isActive()){
            output.setValue(getValue());
        }
        // The super call has already committed the new value on this falling edge, so the bus
        // follows each latched value while output stays enabled.
        if(signal == clock && !signal.isActive() && outputEnable.isActive()){
            output.setValue(getValue());
        }
    }



}
