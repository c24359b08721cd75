/*
 * Holds a named int standing for a set of bus lines and pushes every change to its listeners in
 * the order they were added; the value carries no width mask.
 */
package cz.jalnovo.dop.core;

import java.util.ArrayList;

/**
 * Bus (like as 8/16/32 bit bus) - set of lines.
 */
public class Bus {

    protected ArrayList<BusListener> listeners = new ArrayList<BusListener>();
    private int value = 0;
    private String name;

    public Bus(String name) {
        this.name = name;
    }

    Bus(String name, int initValue) {
        this(name);
        setValue(initValue);
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void removeBusListener(BusListener listener) {
        listeners.remove(listener);
    }

    public void setValue(int value) {
        // Equal values return early, so listeners fire only on real changes; a new bus starts at
        // 0, so setValue(0) notifies nobody.
        if (value == this.value) {
            return;
        }
        this.value = value;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).busChangePerformed(this, value);
        }
    }

    public void addBusListener(BusListener listener) {
        listeners.add(listener);
    }

    public ArrayList<BusListener> getBusListeners() {
        return listeners;
    }
}
