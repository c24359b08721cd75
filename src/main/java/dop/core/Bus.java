package dop.core;

import java.util.ArrayList;

/**
 * Bus - set of lines holding one int state.
 */
public class Bus {
    private int state = 0;
    private ArrayList<BusListener> listeners = new ArrayList<BusListener>();

    public int getState () {
        return state;
    }

    /**
     * Set bus state. Listeners are informed about change.
     * @param state
     */
    public void setState (int state) {
        if (this.state == state)return;   // no change
        this.state = state;

        // inform listeners
        for (int i = 0; i< listeners.size (); i++) {
            listeners.get (i).changePerformed(state);
        }
    }

    /**
     *  Add new Bus listener on this bus.
     * @param listener
     */
    public void addBusListener (BusListener listener) {
        listeners.add(listener);
    }
}
