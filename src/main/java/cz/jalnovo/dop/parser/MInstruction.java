package cz.jalnovo.dop.parser;

import cz.jalnovo.dop.Logger;
import cz.jalnovo.dop.core.Features;

/**
 * this class represents one microinstruction in input file
 *
 */
public class MInstruction {
	/** name of this microinstruction */
	private String label;
	/** label of next microinstruction which will be execute after this */
	private String next = null;
	/** input file line with instruction definition */
	private int srcLine;
	
	/** ALU opperation code */
	private int aluOpCode;
	/** condition code */
	private int conditionCode;
	/** list of microinstruction signals */
	private String[] signals;
	
	/**
	 * Stays 0 until Parser.tryFillMemory() places the instruction.
	 */
	private int address = 0;
	/** address on which is next instruction from this */
	private int nextAddress = 0;
	
	/**
	 * create new instruction from line in source file
	 * @param srcLine line in the source file
	 * @param line line in the source file as string
	 * @param label label for this instruction
	 * @throws SyntaxError when bad instruction definited
	 */
	MInstruction(int srcLine, String line, String label) throws SyntaxError {
		String[] part;
		int where; // pomocna promenna
		
		this.srcLine = srcLine;
		this.label = label;
		
		// odstran komentare
		line = line.substring(0, line.indexOf(';'));
		
		//odstran label pokud tam je
		where = line.indexOf(':');
		// Keeps everything after the first ':', or the whole line when there is no label.
		line = line.substring(where < 0 ? 0 : where +1);
				
		// zbytek rozsekej po carce
		part = line.split("[\\s]*,[\\s]*");

		//instrukce musi mit 3 nebo 4 casti
		if( part.length < 3 || part.length > 4 ) {
			throw new SyntaxError("Bad instruction part count on line " + this.srcLine + "!", this.srcLine);
		}
		
		if( part.length == 4 ) {
			// Stored without the "u_" prefix; Parser.checkBlocks() adds it later.
			next = part[3].trim();
		}
		
		part[0] = part[0].trim();
		// An empty signal part means no signals, not one empty signal.
		if( part[0].equals("") ) {
			signals = new String[0];
		} else {
			signals = part[0].split("[\\s]+");
		}
		aluOpCode = Integer.valueOf(part[1]);
		conditionCode = Integer.valueOf(part[2].trim());
		if( aluOpCode < 0 ) {
			throw new SyntaxError("ALU opperation code must be possitive! (Error on line " + this.srcLine + ")", this.srcLine);
		}
		if( conditionCode < 0 ) {
			throw new SyntaxError("Condition code must be possitive! (Error on line " + this.srcLine + ")", this.srcLine);
		}
		// Allowed ALU codes are 0 to 15.
		if( aluOpCode > Features.MAX_ALU_OP ) {
			throw new SyntaxError("Max ALU opperation code is 15! (Error on line " + this.srcLine + ")", this.srcLine);
		}
		// Allowed condition codes are 0 to 27; the parser uses the code as an index into
		// Features.REQUIRED_CONDITION_LENGTH.
		if( conditionCode > Features.MAX_CONDITION_CODE ) {
			throw new SyntaxError("Max condition code is 27! (Error on line " + this.srcLine + ")", this.srcLine);
		}

		// validate signals
		for( int i = 0; i < signals.length; i++ ) {
			if( !isInArray(Features.VALID_SIGNALS, signals[i]) ) {
				throw new SyntaxError("Invalid signal identifier \"" + signals[i] + "\" on line " + this.srcLine + "!", this.srcLine);
			}
		}
		
		// validate conflict signals
		for( int i = 0; i < Features.CONFLICT_SIGNALS.length; i++ ) {
			for( int signal = 0; signal < signals.length; signal++ ) {
				if( isInArray(Features.CONFLICT_SIGNALS[i], signals[signal]) ) {
					for( int test = signal+1; test < signals.length; test++ ) {
						if( isInArray(Features.CONFLICT_SIGNALS[i], signals[test]) ) {
							if( !signals[signal].equals(signals[test]) ) {
								throw new SyntaxError("Signal " + signals[signal] + " is in conflict with signal " + signals[test] + "! (On line " + this.srcLine + ")", this.srcLine);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * getter of source file line where is instruction defined
	 * @return source file line where is instruction defined
	 */
	public int getSrcLine() {
		return srcLine;
	}

	/**
	 * setter of label of next instruction
	 * @param label new label of next instruction
	 */
	void setNextLabel(String label) {
		// Parser.checkBlocks() uses this to fill in or prefix the next label.
		next = label;
	}
	
	/**
	 * search for pattern string in parameter array
	 * @param array array to search for pattern
	 * @param value pattern for array
	 * @return TRUE when tha array offers that pattern, false otherwise
	 */
	private boolean isInArray(String[] array, String value) {
		for( int i = 0; i < array.length; i++ ) {
			if( array[i].equals(value) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * getter of label of this instruction
	 * @return label of this instruction
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * getter of label of next instruction
	 * @return label of next instruction
	 */
	public String getNextLabel() {
		return next;
	}

	/**
	 * getter of condition code
	 * @return condition code 
	 */
	public int getConditionCode() {
		return conditionCode;
	}
	
	/**
	 * setter of address of this instruction
	 * @param address new address of instruction in memory
	 */
	public void setAddress(int address) {
		this.address = address;
	}
	
	/**
	 * setter of address of next instruction
	 * @param address new address of next instruction
	 */
	public void setNextAddress(int address) {
		this.nextAddress = address;
	}
	
	/**
	 * getter of address of next instruction
	 * @return address of next instruction
	 */
	public int getNextAddress() {
		return nextAddress;
	}

	/**
	 * getter of address of this instruction in memory
	 * @return address of this instruction in memory
	 */
	public int getAddress() {
		return address;
	}
	
	/**
	 * getter of instruction ALU code
	 * @return ALU op code
	 */
	public int getAluOpCode() {
		return aluOpCode;
	}
	
	/**
	 * getter of list of instruction signals
	 * @return list of signals
	 */
	public String[] getSignals() {
		return signals;
	}
	
	/**
	 * print this instruction to Logger, or System output
	 * @param logger Logger for output, or null for System output
	 */
	public void print(Logger logger) {
		String text;
		
		text = address + ":\t";
		text += getLabel() + ": \t";
		for( int i = 0; i < signals.length; i++ ) {
			text += signals[i] + " ";
		}
		text += "\t, " + aluOpCode + ", " + conditionCode + ", \t" + getNextLabel() +
				"\t (" + getNextAddress() + ")";
		
		// A null logger sends the text to standard output.
		if( logger == null ) {
			System.out.println(text);
		} else {
			logger.addMessage(text);
		}
	}
	
	/**
	 * print out this instruction into System output
	 */
	public void print() {
		print(null);
	}
	
}
