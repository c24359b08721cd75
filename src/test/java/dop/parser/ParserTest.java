/*
 * Assembles short programs and checks the labels, signals and next addresses of the resulting
 * microinstructions.
 */
package dop.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class ParserTest {

    @Test
    public void assemblesSmallProgram() throws Exception {
        Parser parser = new Parser("start: OEPC PET, 0, 0;\nOET PEU, 2, 0, start ;\n");
        parser.run();
        MInstruction[] memory = parser.getMemory();
        assertEquals("u_start", memory[0].getLabel());
        assertEquals(1, memory[0].getNextAddress());
        assertArrayEquals(new String[] {"OET", "PEU"}, memory[1].getSignals());
        // A jump label sets the next address; here start is at 0.
        assertEquals(0, memory[1].getNextAddress());
    }

    @Test
    public void acceptsBlanksBeforeTheComment() throws Exception {
        Parser parser = new Parser("OET PEU, 0, 0 ;\nOEU PET, 0, 0 ;");
        parser.run();
        // Blanks before the semicolon are accepted, and an instruction without a label goes to the
        // next address, 1.
        assertEquals(1, parser.getMemory()[0].getNextAddress());
    }
}
