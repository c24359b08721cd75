package cz.jalnovo.dop.core;

/**
 * 8 bit low bus. Called as daughter wire bus by the parent.
 * Suitable for low 8-bit of the 16-bit parent bus.
 */
public class EightBitLoBus extends Bus implements BusListener {

    private Bus parentBus;

    /**
     * Subscribes to the parent. This bus keeps no value of its own; reads and writes go through
     * the parent.
     */
    EightBitLoBus(Bus parentBus, String name) {
        super(name);

        this.parentBus = parentBus;
        parentBus.addBusListener(this);
    }

    public void setValue(int value) {
        // Keeps the parent's high byte: parent 0x12AB and setValue(0x34) give 0x1234.
        parentBus.setValue((value | (parentBus.getValue() & 0xFF00)));
    }

    public int getValue() {
        return parentBus.getValue() & 0xFF;
    }

    /**
     * Forwards the low byte on every parent change, even when only the high byte moved.
     */
    public void busChangePerformed(Bus bus, int value) {
        changePerformed(value & 0xFF);
    }

    private void changePerformed(int value) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).busChangePerformed(this, value);
        }
    }
}
