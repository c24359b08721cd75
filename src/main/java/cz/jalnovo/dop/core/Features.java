package cz.jalnovo.dop.core;

/**
 * Some static properties of DOP0.
 */
public class Features {

    /** Microinstructions memory size. */
    public static final int MEMORY_SIZE = 512;
    /** Max value for ALU op code. */
    public static final int MAX_ALU_OP = 15;
    /** Max value for condition code. */
    public static final int MAX_CONDITION_CODE = 27;
    /** Minimal required length for each condition code. */
    public static final int[] REQUIRED_CONDITION_LENGTH = {0, 8, 8, 8, 8, 4, 4, 4, 4, 2, 2, 2, 2, 2,
        2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1000, 1000, 1000, 1000};
    /** Valid signals in specification DOP0. */
    public static final String[] VALID_SIGNALS = {Core.CFS0, Core.CFS1,   Core.CI0,   Core.ECD,
        Core.ECF, Core.ECINH, Core.ECINL, Core.ECIR, Core.ECL, Core.ECOUTWR, Core.ECPC,
        Core.ECS, Core.ECSP, Core.ECW, Core.INTA, Core.LH, Core.MRD, Core.MWR, Core.OEAB,
        Core.OEAF, Core.OED, Core.OEINLH, Core.OEINSE, Core.OEINZE, Core.OEIT, Core.OEL,
        Core.OEPC, Core.OEPSW, Core.OES, Core.OESP, Core.OET, Core.OEU, Core.OEW, Core.OEWR,
        Core.PED, Core.PEF, Core.PEL, Core.PEPC, Core.PES, Core.PESP, Core.PET, Core.PEU,
        Core.SWW, Core.UCF, Core.UDD, Core.UDSP
    };
    /** Being conflicted signals. */
    public static final String[][] CONFLICT_SIGNALS = {
        {Core.INTA, Core.MRD, Core.OEWR}, {Core.OEAF, Core.OED, Core.OEINLH, Core.OEINSE, Core.OEINZE,
            Core.OEIT, Core.OEL, Core.OEPC, Core.OEPSW, Core.OES, Core.OESP, Core.OET, Core.OEU,
            Core.OEW}
    };
}
