package dop.core;

/**
 * Implementations receive only the new bus value, not the previous one.
 */
public interface BusListener {

    /**
     * Event is executed when on bus have been made change. Event has parameter of new value of bus.
     */
    public void changePerformed(int value);
}
