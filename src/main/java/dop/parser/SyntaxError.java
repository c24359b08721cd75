/*
 * Checked exception that carries the source line of a parse error, which getSrcLine returns.
 */
package dop.parser;

/**
 * Syntax error exception
 */
public class SyntaxError extends Exception {
    private int srcLine = 0;

    SyntaxError(String message,int srcLine) {
        super(message);
        this.srcLine = srcLine;
    }

    public int getSrcLine(){
        return this.srcLine;
    }
}
