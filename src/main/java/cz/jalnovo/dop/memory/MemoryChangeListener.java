/*
 * Callback from Memory.setValue with the address and clamped new value of each changed cell.
 */
package cz.jalnovo.dop.memory;

public interface MemoryChangeListener {
    public void memoryChangePerformed(int address, int value);
}
