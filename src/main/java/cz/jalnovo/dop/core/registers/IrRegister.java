/*
 * Load register that drives an interrupt vector instead of its raw value: while outputIntVector is
 * active, the vector goes onto the output bus, both when enabled and after each falling-edge
 * commit.
 */
package cz.jalnovo.dop.core.registers;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

public class IrRegister extends LoadRegister implements SignalListener {

    private Signal outputIntVector;
    protected Bus output;

    public IrRegister(String name, Bus input, Bus output, Signal reset, Signal clock, Signal enableLoad, Signal outputIntVector) {
        super(name, input, reset, clock, enableLoad);
        this.outputIntVector = outputIntVector;
        outputIntVector.addSignalListener(this);
        this.output = output;
    }



    public void signalChangePerformed(Signal signal, boolean active) {
        super.signalChangePerformed(signal, active);
        if(signal == outputIntVector && outputIntVector.isActive()){
            output.setValue(getInteruptVetor());
        }

        // The super call has committed the new value first, so the vector reflects it.
        if(signal == clock && !active && outputIntVector.isActive()){
            output.setValue(getInteruptVetor());
        }
    }

    /**
     * Keeps the low five bits and multiplies by four, giving 0..124 in steps of 4; e.g. 0x23 -> 3
     * -> 12.
     */
    private int getInteruptVetor(){
        return (getValue() & 0x1f) << 2;
    }



}
