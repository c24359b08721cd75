/*
 * Called by the core after every reset and clock step.
 */
package cz.jalnovo.dop.core;

public interface MInstructionComplete {

    void mInstructionComplete();
}
