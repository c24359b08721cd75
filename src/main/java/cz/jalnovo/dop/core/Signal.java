package cz.jalnovo.dop.core;

import java.util.ArrayList;

/**
 * A named two-state line that starts inactive.
 */
public class Signal {
    
    private boolean active = false;
    
    private String name;    
    
    private ArrayList<SignalListener> listeners = new ArrayList<>();

    public Signal(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isActive() {
        return active;
    }
    
    public void removeSignalListener(SignalListener listener) {
        listeners.remove(listener);
    }
    
    public void setState(boolean active) {
        // pokud přijde stav, který je stejný jako předchozí, stav se nemění, tím se i zajistí, 
        // že se nenotifikuje 2x po sobě ten samý stav
        if (this.active == active) {
            return;
        }
        this.active = active;
        // Size is reread on every pass, so a listener added during notification is also called in
        // this pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).signalChangePerformed(this, active);
        }
    }                 
    
    public void addSignalListener(SignalListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Returns the live list, so changes to it change who gets notified.
     */
    public ArrayList<SignalListener> getSignalListeners() {
        return listeners;
    }
}
