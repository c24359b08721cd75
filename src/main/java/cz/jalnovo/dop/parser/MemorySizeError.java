/*
 * Checked exception thrown when parsed blocks find no free, aligned memory run.
 */
package cz.jalnovo.dop.parser;

public class MemorySizeError extends Exception {

	/**
	 * Constructors are package-private, so only parser classes create it.
	 */
	MemorySizeError() {
		super();
	}
	
	MemorySizeError(String message) {
		super(message);
	}
}
