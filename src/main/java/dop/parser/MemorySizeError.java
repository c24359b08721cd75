/*
 * Checked exception thrown when instructions find no free run of memory.
 */
package dop.parser;

public class MemorySizeError extends Exception {

    MemorySizeError() {
        super();
    }

    MemorySizeError(String message) {
        super(message);
    }
}
