package cz.jalnovo.dop.nbmodule;

/**
 * Constants for DOP project.
 *
 */
public class DopSharedConstants {
    /** Default project name. */
    public static String DEFAULT_PROJECT_NAME = "Unknown Project Name";
    /** Name of the DOP project XML element of the project type element. Value "generic". */
    public static String SOURCES_TYPE_DOP = "generic";
    /** ID of the src.dir property in the DOP project file. Value "src.dir". */
    public static String SRC_DIR_ELEMENT_ID = "src.dir";
    /** Name of the name XML element inside the project element XML element. Value "name". */
    public static String PROJECT_NAME_ELEMENT = "name";
}
