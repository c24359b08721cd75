package cz.jalnovo.dop.core;

/**
 * 8 bit hi bus. Called as daughter wire bus by the parent.
 * Suitable for hi 8-bit of the 16-bit parent bus.
 */
public class EightBitHiBus extends Bus implements BusListener {

    private Bus parentBus;

    /**
     * Subscribes to the parent. This bus keeps no value of its own; reads and writes go through
     * the parent.
     */
    EightBitHiBus(Bus parentBus, String name) {
        super(name);        

        this.parentBus = parentBus;
        parentBus.addBusListener(this);
    }

    public void setValue(int value) {
        // Keeps the parent's low byte: parent 0x12AB and setValue(0x34) give 0x34AB.
        parentBus.setValue(((value << 8) | (parentBus.getValue() & 0xFF)));
    }

    public int getValue() {
        return (parentBus.getValue() & 0xFF00) >> 8;
    }

    /**
     * Forwards the high byte on every parent change, even when only the low byte moved.
     */
    public void busChangePerformed(Bus bus, int value) {
        changePerformed((value & 0xFF00) >> 8);
    }

    private void changePerformed(int value) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).busChangePerformed(this, value);
        }
    }
}
