/*
 * Parses a memory image with one cell per line and checks both the cell values and the errors
 * logged for lines that do not fit.
 */
package cz.jalnovo.dop.memory;

import static org.junit.Assert.*;

import cz.jalnovo.dop.Logger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MemoryTest {

    @Test
    public void parsesOneCellPerLine() {
        final List<String> errors = new ArrayList<String>();
        Memory memory = new Memory("5\n0x1F\n\nabc\n300\n", new Logger() {
            public void addMessage(String message) {
            }

            public void addError(String message) {
                errors.add(message);
            }

            public void clearOutput() {
            }
        });
        assertArrayEquals(new int[] {5, 0x1F, 0, 0, 255}, memory.getData());
        assertEquals(3, errors.size());
        assertTrue(errors.get(0).contains("line 2"));
        assertTrue(errors.get(1).contains("line 3"));
        assertTrue(errors.get(2).contains("greater"));
    }
}
