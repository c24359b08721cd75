/*
 * Assembles microassembler text with the Parser and checks the resulting memory, its printed
 * listing, and the syntax errors reported for bad input. In PROGRAM the conditional jump from
 * start lands in the two-instruction pick block, and both instructions of that block jump back to
 * start.
 */
package cz.jalnovo.dop.parser;

import static org.junit.Assert.*;

import cz.jalnovo.dop.Logger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ParserTest {

	private static final String PROGRAM =
			"start: OEPC PET, 0, 9, pick ; IR bit 4 picks the branch\n" +
			"pick: {\n" +
			"\tOET PEU, 0, 0, start ;\n" +
			"\tOEU PET, 0, 0, start ;\n" +
			"}\n";

	@Test
	public void assemblesBlocksAndConditionalJump() throws Exception {
		Parser parser = new Parser(PROGRAM);
		parser.run();
		MInstruction[] memory = parser.getMemory();

		// The memory always has 512 cells, used or not.
		assertEquals(512, memory.length);
		assertEquals("u_start", memory[0].getLabel());
		assertEquals(9, memory[0].getConditionCode());
		// the two-way block is aligned to an even address
		assertNull(memory[1]);
		assertEquals("u_pick", memory[2].getLabel());
		// start jumps to the block's address 2, and the block's label is kept on its first cell.
		assertEquals(2, memory[0].getNextAddress());
		assertArrayEquals(new String[] {"OEU", "PET"}, memory[3].getSignals());
		assertEquals(4, memory[3].getSrcLine());
		assertEquals(0, memory[3].getNextAddress());

		final List<String> lines = new ArrayList<String>();
		parser.printMemory(new Logger() {
			public void addMessage(String message) { lines.add(message); }
			public void addError(String message) { fail(message); }
			public void clearOutput() { }
		});
		// printMemory logs one line per cell, empty ones included.
		assertEquals(512, lines.size());
		assertTrue(lines.get(2).contains("u_pick"));
	}

	@Test
	public void reportsErrorsWithTheirLine() throws Exception {
		assertSyntaxError("FOO PET, 0, 0;", 1, "Invalid signal");
		assertSyntaxError("OEPC OET, 0, 0;", 1, "in conflict");
		assertSyntaxError("OEPC PET, 0, 0, nowhere ;", 1, "Undefined label nowhere");
		assertSyntaxError("OEPC PET, 0, 1, b ;\nb: {\n OET PEU, 0, 0;\n}", 1, "too small");
		assertSyntaxError("a: OET PEU, 0, 0;\na: OEU PET, 0, 0;", 2, "Duplicit block label a");
		assertSyntaxError("OET PEU, 0, 0;\nOET PEU, 0, 0", 2, "Missing");

		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 513; i++) {
			big.append("OET PEU, 0, 0;\n");
		}
		// 513 instructions exceed the 512 cells, which is reported as MemorySizeError, not
		// SyntaxError.
		try {
			new Parser(big.toString()).run();
			fail("513 instructions fit in 512 cells");
		} catch (MemorySizeError expected) {
		}
	}

	@Test
	public void acceptsBlanksBeforeTheComment() throws Exception {
		Parser parser = new Parser("OET PEU, 0, 0 ;\nOEU PET, 3, 0\t; copy back");
		parser.run();
		// A tab before the semicolon and the comment after it are skipped, so 3 is read as the ALU
		// code.
		assertEquals(3, parser.getMemory()[1].getAluOpCode());
	}

	private static void assertSyntaxError(String source, int line, String text) throws Exception {
		try {
			new Parser(source).run();
			fail("no error for: " + source);
		} catch (SyntaxError e) {
			assertEquals(source, line, e.getSrcLine());
			assertTrue(e.getMessage(), e.getMessage().contains(text));
		}
	}
}
