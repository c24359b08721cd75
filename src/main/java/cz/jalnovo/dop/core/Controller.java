/*
 * Runs the microprogram. Each postClock call makes the next address (ANM) current (ACM), drives
 * the core's control signals and the OP bus from that microinstruction, and builds the following
 * ANM from its next-address field and condition code. The core calls postClock after each CLK
 * pulse; the RESET listener calls it at once with all addresses zeroed, so address 0 is loaded at
 * reset. OP0..OP3 mirror the OP bus through busChangePerformed, which this class registers for
 * itself.
 */
package cz.jalnovo.dop.core;

import cz.jalnovo.dop.Logger;
import cz.jalnovo.dop.parser.MInstruction;

/**
 * Microcode controller.
 */
public class Controller implements BusListener {

    public static final String OP = "OP";
    public static final String OP0 = "OP0";
    public static final String OP1 = "OP1";
    public static final String OP2 = "OP2";
    public static final String OP3 = "OP3";
    private final Core core;
    /**
     * ACM addresses the microinstruction now driving the signals; ANM addresses the one postClock
     * loads next.
     */
    private int ACM = 0;
    private int ANM = 0;
    private MInstruction[] memory = new MInstruction[Features.MEMORY_SIZE];
    /**
     * SC and MA copy the current condition code and next-address field; ANM is built from MA.
     */
    private int SC;
    private int MA;
    private Signal op3;
    private Bus op;
    private Signal op2;
    private Signal op1;
    private Signal op0;
    private Logger logger;

    Controller(final Core core, Logger logger) {
        this.core = core;
        this.logger = logger;
        System.err.println("dop.core.Controller._init() is OF valid signal/flag?? If yes, pleas fix me!");

        try {
            // Needs RESET and CLK to exist already; if a lookup throws, it is logged and the
            // listeners after it are not added.
            core.getSignal(Core.RESET).addSignalListener(new SignalListener() {

                public void signalChangePerformed(Signal signal, boolean active) {
                    // Only the rising edge acts: with ANM zeroed, postClock loads address 0
                    // straight away, so its signals are driven while RESET is still held.
                    if (active) {
                        ACM = 0;
                        ANM = 0;
                        MA = 0;
                        postClock();
                    }
                }
            });
            core.getSignal(Core.CLK).addSignalListener(new SignalListener() {

                public void signalChangePerformed(Signal signal, boolean active) {
                }
            });
        } catch (Exception ex) {
            logger.addError(ex.getMessage());
        }

        //controller signals
        this.op = new Bus(OP);
        this.op.addBusListener(this);
        this.op0 = new Signal(OP0);
        this.op1 = new Signal(OP1);
        this.op2 = new Signal(OP2);
        this.op3 = new Signal(OP3);
    }

    Controller(final Core core, MInstruction[] memory, Logger logger) {
        this(core, logger);
        setMInstructionMemory(memory);
    }

    void postClock() {
        // The address computed by the previous call becomes current here, before it is checked.
        ACM = ANM;

        // An address outside 0..MEMORY_SIZE-1 falls back to 0 with a message on standard error.
        if (ACM < 0 || ACM >= Features.MEMORY_SIZE) {
            System.err.println("Microinstruction address (" + ACM + ") is out of range! (Max value is " + (Features.MEMORY_SIZE - 1) + ")");
            ACM = 0;
        }

        // An empty slot also falls back to 0; if slot 0 is empty too, the call returns with SC,
        // MA, ANM and every signal left as they were.
        if (memory[ACM] == null) {
            System.err.println("Microinstruction on address (" + ACM + ") is null!");
            ACM = 0;
            // With no microprogram loaded there is nothing at 0 either, and nothing to run.
            if (memory[ACM] == null) {
                return;
            }
        }

        SC = memory[ACM].getConditionCode();
        MA = memory[ACM].getNextAddress(); //need for calculate ANM

        //reset all controller signals
        for (int i = 0; i < Features.VALID_SIGNALS.length; i++) {
            // Clearing every valid signal first leaves active only those this microinstruction
            // names; lookup failures are ignored.
            try {
                core.getSignal(Features.VALID_SIGNALS[i]).setState(false);
            } catch (Exception ex) {
            }
        }

        //reset internal bus
        core.bus.setValue(0xFFFF);

        //set OP0..OP3
        op.setValue(memory[ACM].getAluOpCode());

        //set signals
        String[] activeSignals = memory[ACM].getSignals();
        // An unknown name is logged and the remaining signals are still raised.
        for (int i = 0; i < activeSignals.length; i++) {
            try {
                core.getSignal(activeSignals[i]).setState(true);
            } catch (Exception ex) {
                logger.addError(ex.getMessage());
            }
        }

        //calculate next microinstruction address (ANM)
        ANM = MA;

        // conditions
        int wait = 0;
        int intSignal = 0;
        int lzero = 0;
        int ovf = 0;
        int sf = 0;
        int zf = 0;
        int cf = 0;
        int ifFlag = 0;
        int of = 0;

        // Flags are read after the new signals are driven; if a lookup throws, that flag and those
        // after it stay 0.
        try {
            // WAIT is inverted: 0 when active, 1 when not, so condition 10 takes the odd address
            // only while WAIT is inactive.
            wait = (core.getSignal(Core.WAIT).isActive() == true) ? 0 : 1;
            intSignal = (core.getSignal(Core.INT).isActive() == true) ? 1 : 0;
            lzero = (core.getSignal("LZERO").isActive() == true) ? 1 : 0;
            ovf = (core.getSignal("OVF").isActive() == true) ? 1 : 0;
            sf = (core.getSignal("SF").isActive() == true) ? 1 : 0;
            zf = (core.getSignal("ZF").isActive() == true) ? 1 : 0;
            cf = (core.getSignal("CF").isActive() == true) ? 1 : 0;
            ifFlag = (core.getSignal("IF").isActive() == true) ? 1 : 0;
            of = (core.getSignal("OVF").isActive() == true) ? 1 : 0;
        } catch (Exception ex) {
            logger.addError(ex.getMessage());
        }

        // ANM starts as MA; each case keeps the MA bits under its mask, which also drops bits
        // above 11, and fills the cleared low bits from IR or a flag.
        try {
            switch (memory[ACM].getConditionCode()) {
                case 0:
                    break;
                case 1:
                    // Three low bits come from IR bits 7..5: with MA 0x40 and IR 0xA3, (0xA3 &
                    // 0xE0) >> 5 is 5, so ANM is 0x45.
                    ANM = (ANM & 0xFF8)
                            | (~(0xFF8) & ((core.getRegisterValue(Core.IR_REG) & (0xE0)) >> (5)));
                    break;
                case 2:
                    ANM = (ANM & 0xFF8)
                            | (~(0xFF8) & ((core.getRegisterValue(Core.IR_REG) & (0x70)) >> (4)));
                    break;
                case 3:
                    ANM = (ANM & 0xFF8)
                            | (~(0xFF8) & ((core.getRegisterValue(Core.IR_REG) & (0x1C)) >> (2)));
                    break;
                case 4:
                    ANM = (ANM & 0xFF8)

                            | (~(0xFF8) & ((core.getRegisterValue(Core.IR_REG) & (0x0E)) >> (1)));
                    break;
                case 5:
                    // Cases 5 to 8 fill two bits, a four-way branch: case 6 with MA 0x40 and IR
                    // 0x0E gives (0x0E & 0xC) >> 2 = 3, so ANM is 0x43.
                    ANM = (ANM & 0xFFC)
                            | (~(0xFFC) & ((core.getRegisterValue(Core.IR_REG) & (0x3)) >> (0)));
                    break;
                case 6:
                    ANM = (ANM & 0xFFC)
                            | (~(0xFFC) & ((core.getRegisterValue(Core.IR_REG) & (0xC)) >> (2)));
                    break;
                case 7:
                    // IR bit 0 becomes ANM bit 0 and IR bit 4 becomes bit 1: IR 0x11 gives 1 | 2 =
                    // 3.
                    ANM = (ANM & 0xFFC)
                            | (~(0xFFC)
                            & (((core.getRegisterValue(Core.IR_REG) & (0x1)) >> (0))
                            | ((core.getRegisterValue(Core.IR_REG) & (0x10)) >> (3))));
                    break;
                case 8:
                    ANM = (ANM & 0xFFC)
                            | (~(0xFFC) & ((core.getRegisterValue(Core.IR_REG) & (0x6)) >> (1)));
                    break;
                case 9:
                    // From case 9 on only bit 0 is filled, a two-way branch.
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & (0x10)) >> (4)));
                    break;
                case 10:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (wait));
                    break;
                case 11:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & (0x1)) >> (0)));
                    break;
                case 12:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & (0x4)) >> (2)));
                    break;
                case 13:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & (0x20)) >> (5)));
                    break;
                case 14:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (lzero));
                    break;
                case 15:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (ovf));
                    break;
                case 16:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (sf));
                    break;
                case 17:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (zf));
                    break;
                case 18:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (cf));
                    break;
                case 19:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (sf ^ of));
                    break;
                case 20:
                    // Cases 20 to 25 xor the flag with IR bit 0, so a set IR bit 0 inverts the
                    // test: ZF 1 with IR bit 0 set gives 0 in case 23.
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & 1) ^ lzero));
                    break;
                case 21:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & 1) ^ ovf));
                    break;
                case 22:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & 1) ^ sf));
                    break;
                case 23:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & 1) ^ zf));
                    break;
                case 24:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & 1) ^ cf));
                    break;
                case 25:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & ((core.getRegisterValue(Core.IR_REG) & 1) ^ sf ^ of));
                    break;
                case 26:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (intSignal));
                    break;
                case 27:
                    ANM = (ANM & 0xFFE)
                            | (~(0xFFE) & (ifFlag));
                    break;
                default:
                    // Any other code leaves ANM equal to MA.
                    System.err.println("Ilegal condition code for this version DOP.");
                    break;
            }

        } catch (Exception ex) {
            // A failed IR lookup is logged and likewise leaves ANM at MA, because ANM was set
            // before the switch.
            logger.addError(ex.getMessage());
        }
    }

    void preClock() {
    }

    public int getACM() {
        return ACM;
    }

    public int getANM() {
        return ANM;
    }

    public MInstruction getActualInstruction() {
        return memory[ACM];
    }

    /**
     * Indexes by ANM as computed; the range and null checks in postClock apply only once it
     * becomes ACM.
     */
    public MInstruction getNextInstruction() {
        return memory[ANM];
    }

    public int getMA() {
        return MA;
    }

    public int getSC() {
        return SC;
    }

    /**
     * Stores the array itself, not a copy; ACM and ANM are kept.
     */
    public void setMInstructionMemory(MInstruction[] memory) {
        this.memory = memory;
    }

    public MInstruction[] getMInstructionMemory() {
        return this.memory;
    }

    /**
     * Splits the low four bits of the OP value onto OP0..OP3: 0xB (1011) raises OP0, OP1 and OP3
     * and drops OP2. Bus skips equal values, so this runs only on a change.
     */
    public void busChangePerformed(Bus bus, int value) {
        if (bus == op) {
            if ((value & 1) == 1) {
                op0.setState(true);
            } else {
                op0.setState(false);
            }

            if ((value & 2) == 2) {
                op1.setState(true);
            } else {
                op1.setState(false);
            }

            if ((value & 4) == 4) {
                op2.setState(true);
            } else {
                op2.setState(false);
            }

            if ((value & 8) == 8) {
                op3.setState(true);
            } else {
                op3.setState(false);
            }
        }
    }

    public Bus getOPBus() {
        return this.op;
    }

    public Signal getOP0Signal() {
        return this.op0;
    }

    public Signal getOP1Signal() {
        return this.op1;
    }

    public Signal getOP2Signal() {
        return this.op2;
    }

    public Signal getOP3Signal() {
        return this.op3;
    }
}
