package cz.jalnovo.dop.core;

/**
 * Bus changed listener.
 */
public interface BusListener {

    /**
     * Called only after the new value is stored, so bus.getValue() already returns it.
     */
    void busChangePerformed(Bus bus, int value);
}
