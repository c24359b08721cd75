/*
 * Callback that receives a signal and its new state when that signal changes.
 */
package cz.jalnovo.dop.core;

public interface SignalListener {
    
    public void signalChangePerformed(Signal signal, boolean active);
    
}
