package cz.jalnovo.dop.core;

/**
 * Interface for memory. Memory is connected with core by call
 * Core.setMemory(Memory memory).
 */
public interface Memory {

    /** Called by core by Core.setMemory(Memory memory) method. */
    public void connectCore(Core core);

    /**
     * Core.setMemory calls this on the previous memory before connecting another one.
     */
    public void disconnectCore();
}
