/*
 * Builds the simulated CPU and drives it step by step. The constructor creates every valid control
 * signal plus CLK, RESET, WAIT and INT, wires eight registers to the buses and those signals, then
 * creates the controller, whose constructor looks up RESET and CLK, the ALU and the memory
 * interface. clock() and reset() pulse CLK or RESET, let the controller load and drive the next
 * microinstruction, and then notify MInstructionComplete listeners. Signals and registers are
 * looked up by name through getSignal and getRegister, which throw when the name is unknown.
 */
package cz.jalnovo.dop.core;

import cz.jalnovo.dop.Logger;
import cz.jalnovo.dop.core.alu.Alu;
import cz.jalnovo.dop.core.registers.IORegister;
import cz.jalnovo.dop.core.registers.IrRegister;
import cz.jalnovo.dop.core.registers.LRegister;
import cz.jalnovo.dop.core.registers.Register;
import cz.jalnovo.dop.core.registers.UpDownRegister;
import cz.jalnovo.dop.core.registers.UpRegister;
import cz.jalnovo.dop.parser.MInstruction;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Programmable DOP0 Core (CPU)
 * Use public methods to acces from outside.
 */
public class Core {

    public static final String CLK = "CLK";
    public static final String RESET = "RESET";
    public final static String WAIT = "WAIT";
    public final static String INT = "INT";
    public final static String CFS0 = "CFS0";
    public final static String CFS1 = "CFS1";
    public final static String CI0 = "CI0";
    public final static String ECD = "ECD";
    public final static String ECF = "ECF";
    public final static String ECINH = "ECINH";
    public final static String ECINL = "ECINL";
    public final static String ECIR = "ECIR";
    public final static String ECL = "ECL";
    public final static String ECOUTWR	= "ECOUTWR";
    public final static String ECPC = "ECPC";
    public final static String ECS = "ECS";
    public final static String ECSP = "ECSP";
    public final static String ECW = "ECW";
    public final static String INTA = "INTA";
    public final static String LH = "LH";
    public final static String MRD = "MRD";
    public final static String MWR = "MWR";
    public final static String OEAB = "OEAB";
    public final static String OEAF = "OEAF";
    public final static String OED = "OED";
    public final static String OEINLH = "OEINLH";
    public final static String OEINSE = "OEINSE";
    public final static String OEINZE	= "OEINZE";
    public final static String OEIT = "OEIT";
    public final static String OEL = "OEL";
    public final static String OEPC = "OEPC";
    public final static String OEPSW = "OEPSW";
    public final static String OES = "OES";
    public final static String OESP = "OESP";
    public final static String OET = "OET";
    public final static String OEU = "OEU";
    public final static String OEW = "OEW";
    public final static String OEWR = "OEWR";
    public final static String PED = "PED";
    public final static String PEF = "PEF";
    public final static String PEL = "PEL";
    public final static String PEPC	= "PEPC";
    public final static String PES = "PES";
    public final static String PESP = "PESP";
    public final static String PET = "PET";
    public final static String PEU = "PEU";
    public final static String SWW = "SWW";
    public final static String UCF = "UCF";
    public final static String UDD = "UDD";
    public final static String UDSP	= "UDSP";
    public final static String IR_REG = "IR";
    public final static String S_REG = "S";
    public final static String U_REG = "U";
    public final static String T_REG = "T";
    public final static String PC_REG = "PC";
    public final static String L_REG = "L";
    public final static String SP_REG = "SP";
    public final static String D_REG = "D";
    public final static String BUS = "BUS";
    public final static String AB_BUS = "AB";
    public final static String DB_BUS = "DB";

    /**
     * Signals and registers are found by linear name search, so each name must be unique;
     * addSignal enforces that for signals.
     */
    private ArrayList<Signal> signals = new ArrayList<Signal>();
    private ArrayList<Register> registers = new ArrayList<Register>();
    /**
     * Told once after every reset and every clock, after the controller has driven the new
     * microinstruction.
     */
    private ArrayList<MInstructionComplete> mIClisteners = new ArrayList<MInstructionComplete>();
    /**
     * bus is both input and output of every register except IR, which reads db_bus; the controller
     * presets it to 0xFFFF on each microinstruction. ab_bus and db_bus start at 0xFFFF and 0xFF,
     * set before any listener exists.
     */
    public Bus bus = new Bus(BUS);
    public Bus ab_bus = new Bus(AB_BUS, 0xFFFF);
    public Bus db_bus = new Bus(DB_BUS, 0xFF);
    private Controller controller;
    private Alu alu;
    private MemoryInterface memInterface;
    private Logger logger;
    private Memory memory;

    /**
     * Starts with an empty microprogram array of MEMORY_SIZE slots, so postClock finds no
     * microinstruction until one is loaded with setMiMemory.
     */
    public Core(Logger logger) {
        this(new MInstruction[Features.MEMORY_SIZE], logger);
    }

    public Core(MInstruction[] memory, Logger logger) {
        this.logger = logger;

        int i = 0;

        //setup signals
        try {
            // Signals must exist before the registers and the controller, which look them up by
            // name; a duplicate name throws, skipping everything after it in this block, and is
            // logged.
            for (i = 0; i < Features.VALID_SIGNALS.length; i++) {
                addSignal(new Signal(Features.VALID_SIGNALS[i]));
            }
            addSignal(new Signal(CLK));
            addSignal(new Signal(RESET));
            addSignal(new Signal(WAIT));
            addSignal(new Signal(INT));

            //setup registers
            registers.add(new IrRegister(IR_REG, db_bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(ECIR), getSignal(OEIT)));
            // From here on each register both reads and writes the shared bus, unlike IR above,
            // which reads db_bus.
            registers.add(new IORegister(U_REG, bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(PEU), getSignal(OEU)));
            registers.add(new IORegister(T_REG, bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(PET), getSignal(OET)));
            registers.add(new LRegister(L_REG, bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(PEL), getSignal(OEL), getSignal(ECL)));
            registers.add(new UpRegister(PC_REG, bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(PEPC), getSignal(OEPC), getSignal(ECPC)));
            registers.add(new UpRegister(S_REG, bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(PES), getSignal(OES), getSignal(ECS)));
            registers.add(new UpDownRegister(SP_REG, bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(PESP), getSignal(OESP), getSignal(ECSP),
                    getSignal(UDSP)));
            registers.add(new UpDownRegister(D_REG, bus, bus,
                    getSignal(RESET), getSignal(CLK),
                    getSignal(PED), getSignal(OED),getSignal(ECD),
                    getSignal(UDD)));
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }

        //setup Controller
        this.controller = new Controller(this, memory, logger);

        //setup Alu
        this.alu = new Alu(this);

        //setup Memory interface
        this.memInterface = new MemoryInterface(this);
    }

    public void addMInstructionCompleteListener(MInstructionComplete listener) {
        this.mIClisteners.add(listener);
    }

    /**
     * The previous memory is disconnected before the new one is stored and told to connect.
     */
    public void setMemory(Memory memory) {
        if (this.memory != null) {
            this.memory.disconnectCore();
        }
        this.memory = memory;
        memory.connectCore(this);
    }

    public void reset() {
        try {
            // The rising edge of RESET makes the controller zero its addresses and load
            // microinstruction 0; the falling edge does nothing there. Listeners are told even if
            // the pulse failed.
            getSignal(RESET).setState(true);
            getSignal(RESET).setState(false);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
        sendMInstructionComplete();
    }

    public void clock() {
        // Order matters: preClock, then a CLK pulse, so whatever reacts to CLK sees the signals
        // set by the previous postClock or reset; then postClock loads and drives the next
        // microinstruction, and listeners hear of it last.
        controller.preClock();

         try {
            getSignal(CLK).setState(true);
            getSignal(CLK).setState(false);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }

        controller.postClock();
        sendMInstructionComplete();
    }

    /**
     * Replaces the controller's array reference; ACM and ANM are kept, so the new program takes
     * effect from the current next address unless reset.
     */
    public void setMiMemory(MInstruction[] memory) {
        controller.setMInstructionMemory(memory);
    }

    private void sendMInstructionComplete() {
        for (int i = 0; i < mIClisteners.size(); i++) {
            mIClisteners.get(i).mInstructionComplete();
        }
    }

    /**
     * Exact, case-sensitive match; an unknown name throws a checked Exception whose message
     * callers such as the controller log.
     */
    public Signal getSignal(String name) throws Exception {
        for (int i = 0; i < this.signals.size(); i++) {
            if (this.signals.get(i).getName().equals(name)) {
                return this.signals.get(i);
            }
        }

        throw new Exception("Signal \"" + name + "\" not defined.");
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Throws like getRegister when no register has the name.
     */
    public int getRegisterValue(String name) throws Exception {
        return this.getRegister(name).getValue();
    }

    public Register getRegister(String name) throws Exception {
        for (int i = 0; i < this.registers.size(); i++) {
            if (this.registers.get(i).getName().equals(name)) {
                return this.registers.get(i);
            }
        }

        throw new Exception("Register \"" + name + "\" not defined.");
    }

    public cz.jalnovo.dop.core.alu.Flags getFlags() {
        return alu.getFlags();
    }

    public Alu getAlu() {
        return this.alu;
    }

    public MemoryInterface getMemoryInterface() {
        return this.memInterface;
    }

    /**
     * Returns the live list, so changes made by callers affect the core's own lookups.
     */
    public ArrayList<Register> getRegisters() {
        return this.registers;
    }

    /**
     * The not-found exception from getSignal is the normal path here; finding a signal means a
     * duplicate, which throws.
     */
    public void addSignal(Signal signal) throws Exception {
        Signal exist = null;
        try {
            exist = getSignal(signal.getName());
        } catch (Exception ex) {
        }
        if (exist != null) {
            throw new Exception("Signal is \"" + signal.getName() + "\" already defined.");
        }

        this.signals.add(signal);
    }
}
