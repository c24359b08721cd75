/*
 * Checked exception with an optional message and no source line.
 */
package dop.parser;

/**
 * Syntax error exception
 */
public class SyntaxException extends Exception {

    SyntaxException() {
        super();
    }

    SyntaxException(String message) {
        super(message);
    }
}
