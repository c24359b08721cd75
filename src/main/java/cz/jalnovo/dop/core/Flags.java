/*
 * Seven flag getters that keep no state: each writes a line naming itself to standard error and
 * returns false.
 */
package cz.jalnovo.dop.core;

/**
 * Package-private, as are all getters but getLZERO; the controller reads its flags as core signals
 * by name, not through this class.
 */
class Flags {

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
