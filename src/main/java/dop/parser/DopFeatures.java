package dop.parser;

/**
 * Parser sizes its microcode memory from MEMORY_SIZE, and MInstruction bounds its codes with
 * MAX_ALU_OP and MAX_CONDITION_CODE. REQUIRED_CONDITION_LENGTH is indexed by condition code, so it
 * needs at least MAX_CONDITION_CODE + 1 entries. A length of 1000 exceeds MEMORY_SIZE, so no block
 * that long fits in memory.
 */
public class DopFeatures {

    /**
     * Memory size in bytes
     */
    public static final int MEMORY_SIZE = 512;

    /**
     * max ALU operation code
     */
    public static final int MAX_ALU_OP = 15;
    /**
     * Max condition code
     */
    public static final int MAX_CONDITION_CODE = 27;

    /**
     * Minimal block length required for each condition code.
     */
    public static final int REQUIRED_CONDITION_LENGTH[] = {
        0, 8, 8, 8, 8, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
        2, 2, 2, 2, 2, 2, 2, 2, 1000, 1000, 1000, 1000
    };
    
    /**
     * List of valid signal identifiers
     */
    public static final String[] VALID_SIGNALS = new String[]{
        "CFS0",     "CFS1",     "CI0",      "ECD",      "ECF",      "ECINH",    "ECINL",    "ECIR",     "ECL",
        "ECOUTWR",  "ECPC",     "ECS",      "ECSP",     "ECW",      "INTA",     "LH",       "MRD",      "MWR",
        "OEAB",     "OEAF",     "OED",      "OEINLH",   "OEINSE",   "OEINZE",   "OEIT",     "OEL",      "OEPC",
        "OEPSW",    "OES",      "OESP",     "OET",      "OEU",      "OEW",      "OEWR",     "OP0",      "OP1",
        "OP2",      "OP3",      "PED",      "PEF",      "PEL",      "PEPC",     "PES",      "PESP",     "PET",
        "PEU",      "SWW",      "UCF",      "UDD",      "UDSP",
    };

    /**
     * Signals which are not allowed to be active simultaneously.
     */
    public static final String[][] CONFLICT_SIGNALS = new String[][] {
        new String[] { "INTA", "MRD", "OEWR"},
        new String[] { "OEAF", "OED", "OEINLH", "OEINSE", "OEINZE", "OEIT", "OEL", "OEPC", "OEPSW", "OES", "OESP", "OET", "OEU", "OEW"},
    
    };

}
