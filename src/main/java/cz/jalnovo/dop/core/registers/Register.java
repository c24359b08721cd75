/*
 * Base for simulated registers. It holds an int value, resets it to 0 when the reset signal
 * becomes active, and notifies RegisterListeners of each change in the order they were added.
 */
package cz.jalnovo.dop.core.registers;

import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

import java.util.ArrayList;

public abstract class Register implements SignalListener {

    private int value = 0;
    protected ArrayList<RegisterListener> listeners = new ArrayList<RegisterListener>();

    protected String name;

    protected Signal reset;

    Register(String name, Signal reset) {
        this.name = name;
        this.reset = reset;
        reset.addSignalListener(this);
    }

    public void addChangeListener(RegisterListener listener){
        listeners.add(listener);
    }

    /**
     * Returns the live list, so edits through it change who is notified.
     */
    public ArrayList<RegisterListener> getChangeListeners(){
        return listeners;
    }

    public void setValue(int value){
        // Setting an equal value notifies nobody.
        if(this.value == value){
            return;
        }
        this.value = value;
        changePerform();
    }

    public int getValue(){
        return value;
    }

    public String getValueStr(){
        return String.valueOf(value);
    }

    public String getName(){
        return name;
    }

    public void signalChangePerformed(Signal signal, boolean active) {
        if(signal == reset && active){
            // Reset skips the equality check, so listeners hear it even when the value was already
            // 0.
            value  = 0;
            changePerform();
        }
    }

    private void changePerform(){
        for(int i = 0; i < listeners.size(); i++){
            listeners.get(i).registerChangePerformed(this, value);
        }
    }
}
