package dop.core;

/**
 * EventListener for classes, which respond on signal changes.
 *
 */
public interface SignalListener {

    /**
     * Event is executed when signal state has been changed. Event has parameter of new state of signal.
     */
    public void changePerformed(boolean active);
}
