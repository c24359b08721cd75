/*
 * Runs a core on parsed microprograms and checks its registers, flags and memory after a number of
 * clock ticks. Each test calls load, which parses the microassembler text, gives the resulting
 * microinstruction memory and a data memory to a new Core, then resets it; the test then drives
 * the core with clock and reads state back through registers, signals and the controller. Errors
 * the core or memory log go to the shared errors list, so a test can require that none were
 * logged.
 */
package cz.jalnovo.dop.core;

import static org.junit.Assert.*;

import cz.jalnovo.dop.Logger;
import cz.jalnovo.dop.memory.Memory;
import cz.jalnovo.dop.parser.Parser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Runs microprograms on the core joined as the debugger session joins it.
 */
public class CoreTest {

    /**
     * Filled only by addError; messages are dropped, so a non-empty list means some part reported
     * an error.
     */
    private final List<String> errors = new ArrayList<String>();

    private final Logger logger = new Logger() {
        public void addMessage(String message) {
        }

        public void addError(String message) {
            errors.add(message);
        }

        public void clearOutput() {
        }
    };

    private Memory memory;

    /**
     * Parsing must finish before setMiMemory reads the parsed memory, and reset comes last, once
     * both memories are in place. The data memory is kept in a field so a test can read its cells
     * after running.
     */
    private Core load(String program, String memoryData) throws Exception {
        Core core = new Core(logger);
        Parser parser = new Parser(program);
        parser.run();
        core.setMiMemory(parser.getMemory());
        memory = new Memory(memoryData, logger);
        core.setMemory(memory);
        core.reset();
        return core;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    @Test
    public void readsAddsAndWritesMemory() throws Exception {
        Core core = load(read("example/src/sum.mas"), read("example/src/sum.mem"));
        for (int i = 0; i < 30; i++) {
            core.clock();
        }
        // Thirty ticks bring sum.mas to its done loop: T holds 5 and U holds 7 from memory, W
        // holds their sum 12, and that sum is written back to cell 2.
        assertEquals(5, core.getRegisterValue(Core.T_REG));
        assertEquals(7, core.getRegisterValue(Core.U_REG));
        assertEquals(12, core.getAlu().getWRegister().getValue());
        assertEquals(5, core.getRegisterValue(Core.S_REG));
        assertEquals(12, memory.getData()[2]);
        // Parsed labels carry a "u_" prefix, so "u_done" becomes "done" once the first two
        // characters are cut off.
        assertEquals("done", core.getController().getActualInstruction().getLabel().substring(2));
        assertEquals(errors.toString(), 0, errors.size());
    }

    private boolean flag(Core core, String name) throws Exception {
        return core.getSignal(name).isActive();
    }

    @Test
    public void aluAndFlags() throws Exception {
        // OEAF drives BUS as it turns on (AF = 0); ZERO matches SUM = 0 from the start
        Core core = load(", 0, 0;\nOEAF PEU, 0, 0;\nECW ECF, 0, 0;\n", "0\n");
        // U starts at 1 so the zero read in its place shows that PEU really latched the bus.
        core.getRegister(Core.U_REG).setValue(1);
        core.clock();
        core.clock();
        assertEquals(0, core.getRegisterValue(Core.U_REG));
        core.clock();
        assertTrue(flag(core, "ZF"));

        // 5 - 7: no overflow, so condition 19 (SF xor OF) says less; PEF reads the bits OEPSW writes
        core = load(
                ", 0, 0;\n" +
                "OET ECW ECF CI0, 11, 0;\n" +
                "OEPSW PET, 0, 19, less;\n" +
                "less: {\n" +
                "OET PEF, 0, 0, less;\n" +
                "OET PEF, 0, 0, less;\n" +
                "}\n", "0\n");
        // With W = 5 and T = 7 the ALU result 0xFFFE is -2 in 16 bits, which sets SF but not OVF.
        core.getAlu().getWRegister().setValue(5);
        core.getRegister(Core.T_REG).setValue(7);
        core.clock();
        core.clock();
        assertEquals(0xFFFE, core.getAlu().getWRegister().getValue());
        assertTrue(flag(core, "SF"));
        assertFalse(flag(core, "OVF"));
        core.clock();
        assertEquals(6, core.getController().getActualInstruction().getSrcLine());
        core.clock();
        // The flags were just reloaded from T, which holds the status word OEPSW wrote, so SF is
        // back and ZF stays clear.
        assertTrue(flag(core, "SF"));
        assertFalse(flag(core, "ZF"));

        // 0x7FFF + 1 overflows; S follows W while OP3 stays on
        core = load(", 0, 0;\nOEPC ECW ECF, 10, 0;\nOEPC ECW, 10, 0;\n", "0\n");
        core.getAlu().getWRegister().setValue(0x7FFF);
        core.getRegister(Core.PC_REG).setValue(1);
        core.clock();
        core.clock();
        assertEquals(0x8000, core.getAlu().getWRegister().getValue());
        assertTrue(flag(core, "OVF"));
        // The second add starts from the W just written, so 0x8000 + 1 gives 0x8001.
        core.clock();
        assertEquals(0x8001, core.getAlu().getWRegister().getValue());
    }
}
