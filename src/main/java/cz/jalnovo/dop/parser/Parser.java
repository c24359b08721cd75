package cz.jalnovo.dop.parser;

import cz.jalnovo.dop.Logger;
import cz.jalnovo.dop.core.Features;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse input code
 */
public class Parser {
	/** source code of micro-code */
	private String source[];
	
	/** all instruction blocks in source code */
	private ArrayList<Block> blocks = new ArrayList<Block>();
	
	/** if Parser.run() is sucessfull, this contains all microinstruction linck to there definitition
	 * in right memory addresses */
	private MInstruction[] memory = new MInstruction[Features.MEMORY_SIZE];
	
	/**
	 * main constructor only need whole source file as string
	 * @param source source code of microprogram
	 */
	public Parser(String source) {
		this.source = source.split("\n");
	}
	
	/**
	 * run microprogram parsing
	 * @throws SyntaxError when source code has some syntax error
	 * @throws MemorySizeError when this program cant by fitted into memory
	 */
	public void run() throws SyntaxError, MemorySizeError {
		// Order matters: checkBlocks() raises block lengths before tryFillMemory() lays them out,
		// and addresses must exist before setNextAddress().
		parseBlocks();
		findDuplicateLabels();
		checkBlocks();
		tryFillMemory();
		setNextAddress();
	}
	
	/**
	 * organise all parsed instruction into instruction blocks and validade this blocks 
	 * @throws SyntaxError when any syntax is in error
	 */
	private void checkBlocks() throws SyntaxError {
		MInstruction prevInstr = null;
		String firstLabel = null;
		
		// validuj bloky a nastav parametr next ve vsech instrukcich
		for( int block = 0; block < blocks.size(); block++ ) {
			for( int instr = 0; instr < blocks.get(block).instructions.size(); instr++ ) {
				MInstruction instruction = blocks.get(block).instructions.get(instr);
				if( firstLabel == null ) {
					firstLabel = instruction.getLabel();
				}
				
				// pokud neni null, nastav next label na label clanku
				if( prevInstr != null ) {
					if( prevInstr.getNextLabel() == null ) {
						prevInstr.setNextLabel(instruction.getLabel());
					} else {
						// Explicit targets name user labels, which are stored with "u_", so
						// generated "l_" labels can never be targeted.
						prevInstr.setNextLabel("u_" + prevInstr.getNextLabel());
					}
					checkInstructionLabels(prevInstr);
				}
				prevInstr = instruction;
			}
		}
		if( prevInstr != null ) {
			if( prevInstr.getNextLabel() == null ) {
				// The last instruction wraps around to the very first one.
				prevInstr.setNextLabel(firstLabel);
			} else {
				prevInstr.setNextLabel("u_" + prevInstr.getNextLabel());
			}
			checkInstructionLabels(prevInstr);
		} else {
			throw new SyntaxError("No instructions defined?!", 0);
		}
	}
	
	/** 
	 * check next instruction label validity and if is required, set minimal blok request
	 * @param instr instruction to have validate label
	 * @throws SyntaxError 
	 */
	private void checkInstructionLabels(MInstruction instr) throws SyntaxError {
		for( int block = 0; block < blocks.size(); block++ ) {
			// A conditional jump must target the first label of a block, and that block must then
			// hold the condition's required length.
			if( instr.getConditionCode() > 0 ) {
				// pokud je znamy podminkovy kod, zkus zjistit jen label bloku
				if( blocks.get(block).getFirstLabel().equals(instr.getNextLabel()) ) {
					blocks.get(block).requiredLength(Features.REQUIRED_CONDITION_LENGTH[instr.getConditionCode()],
							instr.getSrcLine());
					return;
				}
			} else {
				// jinak local vsechny labely
				for( int i = 0; i < blocks.get(block).instructions.size(); i++ ) {
					if( blocks.get(block).instructions.get(i).getLabel().equals(instr.getNextLabel()) ) {
						return;
					}
				}
			}
			
		}
		// substring(2) drops the label prefix in the message.
		throw new SyntaxError("Undefined label " + instr.getNextLabel().substring(2) + " on line "+ instr.getSrcLine() +"!", instr.getSrcLine());
	}
	
	/**
	 * check if are some duplicate labels in this microprogram
	 * @throws SyntaxError duplicate label was found
	 */
	private void findDuplicateLabels() throws SyntaxError {
		String findLabel;
		
		for( int block = 0; block < blocks.size(); block++ ) {
			for( int i = 0; i < blocks.get(block).instructions.size(); i++ ) {
				findLabel = blocks.get(block).instructions.get(i).getLabel();
				for( int iBlock = block; iBlock < blocks.size(); iBlock++ ) {
					for( int iInstr = i; iInstr < blocks.get(iBlock).instructions.size(); iInstr++ ) {
						if( (i != iInstr) || (block != iBlock) ) {
							// substring(2) drops the label prefix in the message.
							if( findLabel.equals(blocks.get(iBlock).instructions.get(iInstr).getLabel()) )
								throw new SyntaxError("Duplicit block label " + findLabel.substring(2) + 
										" on line " + blocks.get(block).instructions.get(i).getSrcLine() +
										" and " + blocks.get(iBlock).instructions.get(iInstr).getSrcLine() + "!",
										blocks.get(iBlock).instructions.get(iInstr).getSrcLine()
								);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * @param memory currently filled memory
	 * @param requiredLength minimal number of last best cells
	 * @return first unused address with minimal requiredLength empty cells 
	 * @throws MemorySizeError when there no place in memory
	 */
	private int findFirsUnusedMemory(MInstruction[] memory, int requiredLength) throws MemorySizeError {
		// Returns the start of a run of requiredLength free cells whose start is a multiple of
		// requiredLength. Example: length 4 with cells 0 to 2 used gives 4, because 3 is not
		// aligned.
		int found = 0;
		int prvni = -1;
		// TODO optimisate
		
		for( int i = 0; i < memory.length; i++ ) {
			// hledej volnou pozici
			if( memory[i] == null ) {
				// jsme na zacatku noveho
				if( prvni == -1 ) {
					// zarovnej adresu
					if( i % requiredLength == 0 ) {
						prvni = i;
						found = 1;
					} else {
						prvni = -1;
						found = 0;
					}
				} else {
					found++;
				}
				if( found == requiredLength ) {
					return prvni;
				}
			} else {
				found = 0;
				prvni = -1;
			}
		}
		
		throw new MemorySizeError("Memory is too small!");
	}
	
	/**
	 * get place in memory of label
	 * @param label requested label
	 * @return postition in memory of label
	 */
	private int getLabelAddress(String label) {
		for( int block = 0; block < blocks.size(); block++ ) {
			for( int i = 0; i < blocks.get(block).instructions.size(); i++ ) {
				if( blocks.get(block).instructions.get(i).getLabel().equals(label) ) {
					return blocks.get(block).instructions.get(i).getAddress();
				}
			}
		}
		// After checkBlocks() every next label exists, so this fallback is not reached in run().
		return 0;
	}
	
	/**
	 * link next microprogram instruction to address of next instruction from current memory
	 */
	private void setNextAddress() {
		for( int block = 0; block < blocks.size(); block++ ) {
			for( int instr = 0; instr < blocks.get(block).instructions.size(); instr++ ) {
				blocks.get(block).instructions.get(instr).setNextAddress(
						getLabelAddress(blocks.get(block).instructions.get(instr).getNextLabel())
				);
			}
		}
	}
	
	/** 
	 * try fill all microinstruction into memory 
	 * @throws MemorySizeError when someting wrong, or source code too big
	 */
	private void tryFillMemory() throws MemorySizeError {
		int addr; // nalezena pamet
		System.err.println("Method " + getClass().getName() + ".tryFillMemory() need optimisation!");
		
		for( int block = 0; block < blocks.size(); block++ ) {
			// hledej volnou pozici
			addr = findFirsUnusedMemory(memory, blocks.get(block).getRequiredLength());
			
			// zapis
			int i;
			// The first getRequiredLength() instructions fill one aligned run; requiredLength()
			// has already ensured the block holds that many.
			for( i = 0; i < blocks.get(block).getRequiredLength(); i++ ) {
				blocks.get(block).instructions.get(i).setAddress(addr);
				memory[addr] = blocks.get(block).instructions.get(i);
				addr++;
			}
			// The remaining instructions can go into any free cell, because they are reached by
			// address.
			for( ; i < blocks.get(block).instructions.size(); i++ ) {
				addr = findFirsUnusedMemory(memory, 1);
				blocks.get(block).instructions.get(i).setAddress(addr);
				memory[addr] = blocks.get(block).instructions.get(i);
			}
		}
	}
	
	/**
	 * parse all blocks in source file
	 * @throws SyntaxError some syntax error found
	 */
	private void parseBlocks() throws SyntaxError {
		Block block = null;
		String label = null;
		Matcher m;
		
		Pattern emptyLine = Pattern.compile("(^[\\s]*$)|(^[\\s]*;.*$)");
		// Matches "name: {" or a bare "{".
		Pattern startBlockLine = Pattern.compile("(^[\\s]*[\\w]*:[\\s]*\\{[\\s]*$)|(^[\\s]*\\{[\\s]*$)");
		Pattern endBlockLine = Pattern.compile("^[\\s]*\\}[\\s]*$");
		// Matches signals, two numeric codes, an optional next label and a required ';' comment.
		Pattern instrLine = Pattern.compile("^[^,;]*\\,[\\s]*[0-9]+[\\s]*\\,[\\s]*[0-9]+[\\s]*,?[\\s]*[\\w]*[\\s]*;.*$");
		Pattern withLabel = Pattern.compile("[\\w]*:[^;]*;.*");
		Pattern blockLabel = Pattern.compile("[\\w]*:");

		for( int i = 0; i < source.length; i++ ) {
			
			// Je prazdny?
			if( emptyLine.matcher(source[i]).find() ) {
				continue;
				
			// Je to zacatek bloku
			} else if( startBlockLine.matcher(source[i]).find() ) {
				if( block != null ) {
					throw new SyntaxError("Nested block on line " + (i+1) + "!", (i+1));
				}
				//pokud se jmenuje, nastav mu label
				m = blockLabel.matcher(source[i]);
				if( m.find() ) {
					// end()-1 drops the colon; user labels get "u_" so they never collide with
					// generated "l_" labels.
					label = "u_" + source[i].substring(m.start(), m.end()-1);
				}
				block = new Block();
				blocks.add(block);
				
			// je to konec bloku?
			} else if( endBlockLine.matcher(source[i]).find() ) {
				if( block == null ) {
					throw new SyntaxError("Find block end, but neither is open! (Error on line " + (i+1) + ")", (i+1));
				}
				//uzavri blok
				block = null;
				
			// je to mikroinstrukce 
			} else if( instrLine.matcher(source[i]).find() ) {
				// ma label?
				if( withLabel.matcher(source[i]).find() ) {
					// A labelled instruction cannot sit inside an open block; only the block line
					// names a block.
					if( block != null ) { 
						throw new SyntaxError("Nested block on line " + (i+1) + "!", (i+1));
					}
					//nastav label bloku
					m = blockLabel.matcher(source[i]);
					if( m.find() ) {
						label = "u_" + source[i].substring(m.start(), m.end()-1);
					}
				}
				
				//pokud neni zahajen blok, slep ho jako blok
				Block actualBlock;
				// An instruction outside any block becomes its own one-instruction block.
				if( block == null ) {
					actualBlock = new Block();
					blocks.add(actualBlock);
				} else {
					actualBlock = block;
				}
				// The label from a block line applies only to the block's first instruction,
				// because it is reset after each instruction.
				if( label == null ) {
					label = "l_" + (i+1);
				}
				//pridej instrukci
				actualBlock.addMInstruction(new MInstruction(i+1, source[i], label));
				label = null;
			} else {
				//neni moc pekne udelane, udelat to pro kazdy druh zvlast.
				throw new SyntaxError("Bad syntax on line "+(i+1)+"! (Missing \";\"?)", (i+1));
			}
		}
	}
	
	public void printMemory() {
		printMemory(null);
	}
	
	/**
	 * print current state of memory
	 * @param logger
	 */
	public void printMemory(Logger logger) {
		for( int i = 0; i < memory.length; i++ ) {
			if( memory[i] == null ) {
				if( logger == null ) {
					System.out.println(i + ": ---------------------------------------------");
				} else {
					logger.addMessage(i + ": ---------------------------------------------");
				}
			} else {
				memory[i].print(logger);
			}
		}
	}
	
	/**
	 * get currently filled memory
	 * @return memory
	 */
	public MInstruction[] getMemory() {
		// Returns the internal array, indexed by address, with null for empty cells.
		return memory;
	}
}
