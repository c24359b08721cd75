package dop.core;

/**
 * Stores features of DOP processor and static fuctions for working with CPU features.
 */
public class Features {

    /**
     * Length of whole microinstruction memory
     */
    public static final int MEMORY_SIZE = 512;
    /**
     * Maximal number for selection instruction from array of instructions (from memory)
     */
    public static final int MAX_ALU_OP = 15;
    /**
     * Maximum number of specific condition (for non-jump instructions)
     */
    public static final int MAX_CONDITION_CODE = 27;
    /**
     * Length of next instruction defining code (specified by condition code)
     */
    public static final int[] REQUIRED_CONDITION_LENGTH = {0, 8, 8, 8, 8, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1000, 1000, 1000, 1000};
    /**
     * All valid signal names, but is possible, that some is missing.
     */
    public static final String[] VALID_SIGNALS = {"CFS0",
        "CFS1", "CI0", "ECD", "ECF", "ECINH", "ECINL", "ECIR", "ECL", "ECOUTWR", "ECPC",
        "ECS", "ECSP", "ECW", "INTA", "LH", "MRD", "MWR", "OEAB", "OEAF", "OED", "OEINLH",
        "OEINSE", "OEINZE", "OEIT", "OEL", "OEPC", "OEPSW", "OES", "OESP", "OET", "OEU", "OEW",
        "OEWR", "OP0", "OP1", "OP2", "OP3", "PED", "PEF", "PEL", "PEPC", "PES", "PESP", "PET", "PEU",
        "SWW", "UCF", "UDD", "UDSP"};
    /**
     * Sets of signals that cannot be activated simultanously.
     */
    public static final String[][] CONFLICT_SIGNALS = {{"INTA", "MRD", "OEWR"},
        {"OEAF", "OED", "OEINLH", "OEINSE", "OEINZE", "OEIT", "OEL", "OEPC", "OEPSW", "OES", "OESP", "OET", "OEU", "OEW"}};

}
