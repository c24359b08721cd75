/*
 * Holds the processor status flags as getters; each one writes a not-implemented notice to
 * standard error and returns false, so controller branches conditioned on these flags always read
 * 0.
 */
package dop.core;

/**
 * Contain flags of DOP processor.
 */
class Flags {
    
    /**
     * This is the only public getter; the others are package-private and callable only from
     * dop.core.
     */
    public boolean getLZERO() {
        System.err.println("dop.core.Flags.getLZERO() is not yet implemented");
        return false;
    }
    boolean getCF() {
        System.err.println("dop.core.Flags.getCF() is not yet implemented");
        return false;
    }
    boolean getIF() {
        System.err.println("dop.core.Flags.getIF() is not yet implemented");
        return false;
    }
    boolean getOF() {
        System.err.println("dop.core.Flags.getOF() is not yet implemented");
        return false;
    }
    boolean getOVF() {
        System.err.println("dop.core.Flags.getOVF() is not yet implemented");
        return false;
    }
    boolean getSF() {
        System.err.println("dop.core.Flags.getSF() is not yet implemented");
        return false;
    }
    boolean getZF() {
        System.err.println("dop.core.Flags.getZF() is not yet implemented");
        return false;
    }
}
