package dop.core;

import dop.parser.MInstruction;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Controller class of DOP processor architecture.
 */
public class Controller {
    
    private final Core core;
    private int ACM = 0;
    /**
     * Latched on the rising CLK edge and copied into ACM on the falling edge, so the whole
     * rising-edge computation reads one memory[ACM].
     */
    private int nextACM = 0;
    /**
     * Every entry is null until a memory is supplied; each address the clock reaches must hold an
     * MInstruction. A replacement array needs at least Features.MEMORY_SIZE entries, because
     * preClock checks ACM against that constant, not against memory.length.
     */
    private MInstruction[] memory = new MInstruction[Features.MEMORY_SIZE];
    
    // additional internal outer variables
    private int SC;
    private int MA;

    /**
     * Create new controller for Core c.
     * @param c core controlled by this controller
     */
    Controller(Core c) {
        core = c;

        // bind actions to signals
        try {
            // Only the rising edge resets. nextACM is left alone because the next rising CLK edge
            // recomputes it from memory[0].
            core.getSignal("RESET").addSignalListener(new SignalListener() {
                public void changePerformed(boolean rising) {
                    if (rising) {
                        ACM = 0;
                    }
                }
            });
            core.getSignal("CLK").addSignalListener(new SignalListener() {
                public void changePerformed(boolean rising) {
                    // A rising edge only computes nextACM. The else branch applies it on the
                    // falling edge, so one Core.clock() call advances ACM by exactly one step.
                    if (rising) {
                        // calculate next instruction address
                        nextACM = memory[ACM].getNextAddress();
                        int wait = 0;
                        int intSignal = 0;
                        try {
                            // If a lookup throws, the value stays 0, so the condition takes the 0
                            // branch.
                            wait = core.getSignal("WAIT").isActive() ? 1 : 0;
                            intSignal = core.getSignal("INT").isActive() ? 1 : 0;
                        } catch (Exception ex) {
                            Logger.getLogger(Memory.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        int lzero = core.getFlags().getLZERO() ? 1 : 0;
                        int ovf = core.getFlags().getOVF() ? 1 : 0;
                        int sf = core.getFlags().getSF() ? 1 : 0;
                        int zf = core.getFlags().getZF() ? 1 : 0;
                        int cf = core.getFlags().getCF() ? 1 : 0;
                        int ifFlag = core.getFlags().getIF() ? 1 : 0;
                        int of = core.getFlags().getOF() ? 1 : 0;

                        // Each condition code replaces the low 1-3 bits of the next address and
                        // keeps the rest. The bit counts match REQUIRED_CONDITION_LENGTH: 8, 4 and
                        // 2 targets. Example for code 1: nextAddress 0x40 and IR 0xA0 give (0xA0 &
                        // 0xE0) >> 5 = 5, so nextACM is 0x45.
                        switch (memory[ACM].getConditionCode()) {
                            // Code 0 keeps the microinstruction's next address unchanged.
                            case 0: // unconditional jump
                                break;
                            case 1: // next instruction is on address $
                                nextACM = (nextACM & 0xFF8) | ((core.getRegisterValue("IR") & 0xE0) >> 5);
                                break;
                            case 2: // next instruction is on address $
                                nextACM = (nextACM & 0xFF8) | ((core.getRegisterValue("IR") & 0x70) >> 4);
                                break;
                            case 3: // next instruction is on address $
                                nextACM = (nextACM & 0xFF8) | ((core.getRegisterValue("IR") & 0x1C) >> 2);
                                break;
                            case 4: // next instruction is on address $
                                nextACM = (nextACM & 0xFF8) | ((core.getRegisterValue("IR") & 0x0E) >> 1);
                                break;
                            case 5: // next instruction is on address $
                                nextACM = (nextACM & 0xFFC) | ((core.getRegisterValue("IR") & 0x03) >> 0);
                                break;
                            case 6: // next instruction is on address $
                                nextACM = (nextACM & 0xFFC) | ((core.getRegisterValue("IR") & 0x0C) >> 2);
                                break;
                            case 7: // next instruction is on address $
                                // IR bit 0 goes to bit 0 and IR bit 4 goes to bit 1 (0x10 >> 3 =
                                // 0x02).
                                nextACM = (nextACM & 0xFFC) | ((core.getRegisterValue("IR") & 0x01) >> 0) | ((core.getRegisterValue("IR") & 0x10) >> 3);
                                break;
                            case 8: // next instruction is on address $
                                nextACM = (nextACM & 0xFFC) | ((core.getRegisterValue("IR") & 0x06) >> 1);
                                break;
                            case 9: // next instruction is on address $
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x10) >> 4);
                                break;
                            case 10: // next instruction is on address WAIT
                                nextACM = (nextACM & 0xFFE) | wait;
                                break;
                            case 11: // next instruction is on address $
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x01) >> 0);
                                break;
                            case 12: // next instruction is on address $
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x04) >> 2);
                                break;
                            case 13: // next instruction is on address $
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x20) >> 5);
                                break;
                            case 14: // next instruction is on address LZERO
                                nextACM = (nextACM & 0xFFE) | lzero;
                                break;
                            case 15: // next instruction is on address OVF
                                nextACM = (nextACM & 0xFFE) | ovf;
                                break;
                            case 16: // next instruction is on address SF
                                nextACM = (nextACM & 0xFFE) | sf;
                                break;
                            case 17: // next instruction is on address ZF
                                nextACM = (nextACM & 0xFFE) | zf;
                                break;
                            case 18: // next instruction is on address CF
                                nextACM = (nextACM & 0xFFE) | cf;
                                break;
                            case 19: // next instruction is on address SF EX OR OF
                                // sf and of are 0 or 1, so XOR gives a single bit.
                                nextACM = (nextACM & 0xFFE) | (sf ^ of);
                                break;
                            case 20: // next instruction is on address $ ex or LZERO
                                // Codes 20-25 XOR IR bit 0 with the test, so IR bit 0 = 1 inverts
                                // which branch is taken.
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x01) ^ lzero);
                                break;
                            case 21: // next instruction is on address $ ex or OVF
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x01) ^ ovf);
                                break;
                            case 22: // next instruction is on address $ ex or SF
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x01) ^ sf);
                                break;
                            case 23: // next instruction is on address $ ex or ZF
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x01) ^ zf);
                                break;
                            case 24: // next instruction is on address $ ex or CF
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x01) ^ cf);
                                break;
                            case 25: // next instruction is on address $ ex or (SF ex or OF)
                                nextACM = (nextACM & 0xFFE) | ((core.getRegisterValue("IR") & 0x01) ^ sf ^ of);
                                break;
                            case 26: // next instruction is on address INT
                                nextACM = (nextACM & 0xFFE) | intSignal;
                                break;
                            case 27: // next instruction is on address IF
                                nextACM = (nextACM & 0xFFE) | ifFlag;
                                break;
                            // An unknown code is reported and the unmodified next address is used.
                            default:
                                System.err.println("Ilegal condition code for this version DOP.");
                                break;
                        }
                    } else {
                        // after ~clk ACM=nextACM;
                        ACM = nextACM;
                    }
                }
            });
        } catch (Exception ex) {
            // If RESET or CLK cannot be found, any listener not yet registered stays unbound. Core
            // creates both signals before building this controller.
            Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    

    /**
     * Create the Controller for specified core and substitute his internal memory with pre-created.
     * 
     * @param c
     * @param memory
     */
    Controller(Core c, MInstruction[] memory) {
        // The listeners must be bound first; the memory is then swapped in without rebinding
        // anything.
        this(c);
        setMInstructionMemory(memory);
    }

    /**
     * Prepares the clock cycle: loads the condition code and next address of the actual
     * microinstruction and activates only its control signals.
     */
    void preClock() {
        // check for Access Control Address (ACM) range of valid addresses
        if (ACM < 0 || ACM >= Features.MEMORY_SIZE) {
            System.err.println("Microinstruction address (" + ACM + ") is out of range! (Max value is " + (Features.MEMORY_SIZE - 1) + ")");
            // Falls back to address 0 instead of indexing outside the memory.
            ACM = 0;
        }

        // fetch signals from microinstruction
        SC = memory[ACM].getConditionCode(); // condition code
        // SC and MA are snapshots for inspection. The rising clock edge rereads memory[ACM]
        // itself.
        MA = memory[ACM].getNextAddress(); // next address

        // unset all control signals
        for (int i = 0; i < Features.VALID_SIGNALS.length; i++) {
            // Clearing every control signal first drops signals left from the previous
            // microinstruction. A signal active in two consecutive microinstructions therefore
            // fires a falling and then a rising event each cycle.
            try {
                core.getSignal(Features.VALID_SIGNALS[i]).setState(false);
            } catch (Exception ex) {
                Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // and now set only current
        // get microinstruction signals
        String signals[] = memory[ACM].getSignals();
        for (int i = 0; i < signals.length; i++) {
            try {
                // getSignal also finds CLK, RESET, WAIT and INT, so naming one of them here drives
                // it. Unknown names are logged and skipped.
                core.getSignal(signals[i]).setState(true);
            } catch (Exception ex) {
                Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Gets current microinstruction address
     *
     * @return int - actual microinstruction address
     */
    public int getACM() {
        return ACM;
    }

    public MInstruction getActualInstruction() {
        // ACM is range-checked only in preClock. After a clock it may hold an unchecked address
        // until the next preClock.
        return memory[ACM];
    }

    /**
     * Gets the control signal MA (Microinstruction Address) from actual microinstruction.
     *
     * @return int
     */
    public int getMA() {
        // This is the address stored in the microinstruction, without the condition-code
        // adjustment.
        return MA;
    }

    /**
     * Replace whole microinstruction memory in controller.
     *
     * @param memory - new memory with microinstructions
     * @see MInstruction
     */
    public void setMInstructionMemory(MInstruction[] memory) {
        // The array is stored by reference, so later changes by the caller are seen here.
        this.memory = memory;
    }

    /**
     * Get currently loaded microinstructions
     *
     * @return microinstruction memory
     * @see MInstruction
     */
    public MInstruction[] getMInstructionMemory() {
        // Returns the live array, not a copy.
        return memory;
    }
}
