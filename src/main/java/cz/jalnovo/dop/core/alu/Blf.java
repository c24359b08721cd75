/*
 * Selects the value of the adder's R operand from W, the main bus and CF according to the low
 * three bits of the OP bus. It recomputes whenever W, the main bus or CF changes, or when those
 * three OP bits change. Codes 0 to 7 give zero, W shifted right with CF into bit 15, the bus, its
 * complement, AND, OR, XOR and W itself.
 */
package cz.jalnovo.dop.core.alu;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.BusListener;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;
import cz.jalnovo.dop.core.registers.Register;
import cz.jalnovo.dop.core.registers.RegisterListener;

class Blf implements RegisterListener, BusListener, SignalListener {

    private Bus output;

    private Bus bus;
    private Register w;
    private Signal cf;
    private Bus op;

    /**
     * Last seen low three OP bits; comparing against it lets busChangePerformed ignore OP updates
     * that leave these bits the same.
     */
    private int opLowValue;

    public Blf(Register w, Bus bus, Signal cf, Bus op, Bus output) {
        this.w = w;
        this.bus = bus;
        this.cf = cf;
        this.op = op;
        this.output = output;
        this.opLowValue = op.getValue() & 0x0007;
        w.addChangeListener(this);
        bus.addBusListener(this);
        cf.addSignalListener(this);
        op.addBusListener(this);
    }

    public void registerChangePerformed(Register register, int value) {
        perform();
    }

    public void busChangePerformed(Bus bus, int value) {
        if (bus == op && opLowValue == (op.getValue() & 0x0007)) {    // mění se jen horně bity
            return;
        }
        perform();
    }

    public void signalChangePerformed(Signal signal, boolean active) {
        perform();
    }

    private void perform() {
        // The cache is refreshed on every recompute, including ones triggered by W, the main bus
        // or CF.
        opLowValue = op.getValue() & 0x0007;
        switch (opLowValue) {
            case 0:
                output.setValue(0);        // 0
                break;
            case 1:
                // Example: W 0x0003 with CF active gives 0x8001, and with CF inactive gives
                // 0x0001; bit 0 of W is dropped.
                output.setValue(cf.isActive() ? (w.getValue() >> 1) | 0x8000: w.getValue() >> 1); // A/2, CF do bitu 15
                break;
            case 2:
                output.setValue(bus.getValue());        // B
                break;
            case 3:
                // Masking keeps the complement within 16 bits, e.g. bus 0x0001 gives 0xFFFE.
                output.setValue(~bus.getValue() & 0xFFFF);    // -B - 1
                break;
            case 4:
                output.setValue(w.getValue() & bus.getValue());  // A*B;
                break;
            case 5:
                output.setValue(w.getValue() | bus.getValue());  // A+B
                break;
            case 6:
                output.setValue(w.getValue() ^ bus.getValue());    // A^^B
                break;
            case 7:
                output.setValue(w.getValue());        // A
                break;
        }
    }
}
