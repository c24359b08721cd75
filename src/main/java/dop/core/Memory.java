package dop.core;

/**
 * Memory that can be connected to a Core.
 */
public interface Memory {

    /**
     * Called by Core(Memory) and by Core.setMemory, possibly more than once per core.
     */
    public void connectCore (Core core);
}
