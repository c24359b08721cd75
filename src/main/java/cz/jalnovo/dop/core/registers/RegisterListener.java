/*
 * Callback from Register with the new value after each change or reset.
 */
package cz.jalnovo.dop.core.registers;

public interface RegisterListener {
    public void registerChangePerformed(Register register, int value);
}
