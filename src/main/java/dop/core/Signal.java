package dop.core;

import java.util.ArrayList;

public class Signal {
    private boolean active = false;
    private String name;
    private ArrayList<SignalListener> listeners = new ArrayList<SignalListener>();

    Signal (String name) {
        this.name = name;
    }

    public String getName () {
        return name;
    }

    public boolean isActive () {
        return active;
    }

    /**
     * Set signal state. Listeners are informed about change.
     * @param active
     */
    public void setState (boolean active) {
        // Listeners see only real transitions, so a signal must go inactive before it can rise
        // again.
        if (this.active == active)return;   // no change
        this.active = active;

        // inform listeners
        for (int i = 0; i< listeners.size (); i++) {
            // Listeners run synchronously in registration order. size() is reread each pass, so a
            // listener added during notification is also called.
            listeners.get (i).changePerformed(active);
        }
    }

    /**
     *  Add new Signal listener on this signal.
     * @param listener
     */
    public void addSignalListener (SignalListener listener) {
        listeners.add(listener);
    }

    /**
     * Gets list of all listeners which listen this signal.
     *
     * @return registered listeners
     */
    public ArrayList<SignalListener> getSignalListeners () {
        // Returns the live list; adding to it registers a listener.
        return listeners;
    }
}
