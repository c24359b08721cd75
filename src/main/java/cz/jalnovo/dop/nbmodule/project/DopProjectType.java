package cz.jalnovo.dop.nbmodule.project;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.support.ant.AntBasedProjectType;
import org.netbeans.spi.project.support.ant.AntProjectHelper;

/**
 * The DOP project type: a folder whose nbproject/project.xml names TYPE opens as a DopProject.
 */
public class DopProjectType implements AntBasedProjectType {

    /** Project type named in the type element of project.xml. */
    public static final String TYPE = "cz.jalnovo.dop.nbmodule.project"; // NOI18N
    /** DopProject reads the project name from this namespace. */
    private static final String SHARED_NAMESPACE = "http://www.netbeans.org/ns/j2se-project/3"; // NOI18N
    private static final String PRIVATE_NAMESPACE = "http://www.netbeans.org/ns/dop-project-private/1"; // NOI18N

    public String getType() {
        return TYPE;
    }

    public Project createProject(AntProjectHelper helper) throws IOException {
        return new DopProject(helper);
    }

    public String getPrimaryConfigurationDataElementName(boolean shared) {
        return "data"; // NOI18N
    }

    public String getPrimaryConfigurationDataElementNamespace(boolean shared) {
        return shared ? SHARED_NAMESPACE : PRIVATE_NAMESPACE;
    }
}
