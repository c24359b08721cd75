/*
 * Opens folders through the project manager and checks what a DopProject offers in its lookup: the
 * example folder must load as a DopProject named DopExample, with one source group and a logical
 * view that can find sum.mas. A minimal project.xml without a name must still open and take the
 * default name.
 */
package cz.jalnovo.dop.nbmodule.project;

import static org.junit.Assert.*;

import cz.jalnovo.dop.nbmodule.DopSharedConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.api.project.SourceGroup;
import org.netbeans.api.project.Sources;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

public class DopProjectTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Project open(File dir) throws Exception {
        // The manager picks the project type from the folder's nbproject/project.xml.
        return ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir.getAbsoluteFile()));
    }

    @Test
    public void exampleOpensAsDopProject() throws Exception {
        Project project = open(new File("example"));
        assertTrue(project instanceof DopProject);
        FileObject dir = project.getProjectDirectory();
        assertEquals("DopExample", project.getLookup().lookup(ProjectInformation.class).getDisplayName());

        SourceGroup[] groups = project.getLookup().lookup(Sources.class).getSourceGroups(DopSharedConstants.SOURCES_TYPE_DOP);
        // One group is expected, and its root is the project folder itself.
        assertEquals(1, groups.length);
        assertEquals(dir, groups[0].getRootFolder());

        LogicalViewProvider view = project.getLookup().lookup(LogicalViewProvider.class);
        Node root = view.createLogicalView();
        assertEquals("DopExample", root.getDisplayName());
        assertNotNull(root.getChildren().findChild("src"));
        DataObject program = DataObject.find(dir.getFileObject("src/sum.mas"));
        // findPath walks from the root node through src down to the node of sum.mas, whose lookup
        // holds the same DataObject.
        assertEquals(program, view.findPath(root, program).getLookup().lookup(DataObject.class));
    }

    @Test
    public void projectWithoutNameGetsDefaultName() throws Exception {
        File dir = folder.newFolder("noname");
        new File(dir, "nbproject").mkdir();
        // The data element uses the shared namespace that DopProjectType declares but holds no
        // name, so the project falls back to DEFAULT_PROJECT_NAME.
        Files.write(new File(dir, "nbproject/project.xml").toPath(), (
                "<project xmlns=\"http://www.netbeans.org/ns/project/1\">\n" +
                "<type>" + DopProjectType.TYPE + "</type>\n" +
                "<configuration><data xmlns=\"http://www.netbeans.org/ns/j2se-project/3\"/></configuration>\n" +
                "</project>\n").getBytes("UTF-8"));
        Project project = open(dir);
        assertEquals(DopSharedConstants.DEFAULT_PROJECT_NAME,
                project.getLookup().lookup(ProjectInformation.class).getDisplayName());
    }
}
