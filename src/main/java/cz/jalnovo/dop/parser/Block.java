package cz.jalnovo.dop.parser;

import java.util.ArrayList;

/**
 * One instruction block as definer in *.dop 
 */
public class Block {
	/** collection of all instruction in this block */
	ArrayList<MInstruction> instructions = new ArrayList<MInstruction>();

	/** conditions with such conditional code like this blocks requires this value 
	 * as a minimum block length */
	private int maxRequiredLength;
	
	/**
	 * Every block starts needing one cell; requiredLength() only ever raises this, so it never
	 * drops below 1.
	 */
	Block() {
		maxRequiredLength = 1;
	}
	
	/**
	 * add more instruction to this block
	 * @param instr instruction to add
	 * @throws SyntaxError 
	 */
	public void addMInstruction(MInstruction instr) throws SyntaxError {
		instructions.add(instr);
	}
	
	/**
	 * return first instruction label. Because this label is also name of block
	 * @return label in string form
	 */
	public String getFirstLabel() {
		// Requires at least one instruction in the block.
		return instructions.get(0).getLabel();
	}
	
	/**
	 * if need, tell new length of this block
	 * @param length new length of this block
	 * @param srcLine source file line where was defined block (for inpu error)
	 * @throws SyntaxError is size of this block is smaller that wil be needed
	 */
	public void requiredLength(int length, int srcLine) throws SyntaxError {
		// Smaller or equal requests are ignored, so the stored value is the largest length any
		// condition asked for.
		if( length > maxRequiredLength ) {
			if( length > instructions.size() ) {
				// substring(2) strips the "u_" or "l_" prefix from the label.
				throw new SyntaxError("Block \"" + getFirstLabel().substring(2) + 
						"\" is too small! (Error on line " + srcLine + 
						", length is " + instructions.size() + " required " + length + ")", srcLine);
			}
			maxRequiredLength = length;
		}
	}
	
	/**
	 * return length required by this block
	 * @return required length
	 */
	public int getRequiredLength() {
		return maxRequiredLength;
	}
	
}
