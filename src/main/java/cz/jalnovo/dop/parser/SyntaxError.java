package cz.jalnovo.dop.parser;

/**
 * this exception represents some syntax error in parsed source code
 *
 */
public class SyntaxError extends Exception {
	
	/** input file line with place with error */
	private int srcLine = 0;

	/**
	 * create new exception with message and place in source code file
	 * @param msg error message
	 * @param srcLine place in source file
	 */
	SyntaxError(String msg, int srcLine) {
		// srcLine is 1-based; 0 means the error has no single source line.
		super(msg);
		this.srcLine = srcLine;
	}
	
	/**
	 * return place in source file where is place with error
	 * @return place in source file where is place with error
	 */
	public int getSrcLine() {
		return srcLine;
	}
}
