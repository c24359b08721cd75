package cz.jalnovo.dop.nbmodule.project;

import java.awt.Image;

import javax.swing.Action;

import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.project.SubprojectProvider;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.netbeans.spi.project.ui.support.CommonProjectActions;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/**
 * Logical view of a DOP project: the project folder's files under a node with the project's name
 * and icon.
 */
public class DopLogicalViewProvider implements LogicalViewProvider {

    private final DopProject project;

    /**
     * A DOP project has no subprojects to show, so the provider is not kept.
     */
    public DopLogicalViewProvider(DopProject project, SubprojectProvider subprojects) {
        this.project = project;
    }

    public Node createLogicalView() {
        Node folderNode = DataFolder.findFolder(project.getProjectDirectory()).getNodeDelegate();
        return new ProjectNode(folderNode);
    }

    /**
     * Walks down from root through the nodes of the folders that hold target, a FileObject or a
     * DataObject.
     */
    public Node findPath(Node root, Object target) {
        FileObject file = null;
        if (target instanceof FileObject) {
            file = (FileObject) target;
        } else if (target instanceof DataObject) {
            file = ((DataObject) target).getPrimaryFile();
        }
        if (file == null || !FileUtil.isParentOf(project.getProjectDirectory(), file)) {
            return null;
        }
        Node node = root;
        while (node != null) {
            Node next = null;
            for (Node child : node.getChildren().getNodes(true)) {
                DataObject dataObject = child.getLookup().lookup(DataObject.class);
                if (dataObject == null) {
                    continue;
                }
                FileObject childFile = dataObject.getPrimaryFile();
                if (childFile.equals(file)) {
                    return child;
                }
                if (FileUtil.isParentOf(childFile, file)) {
                    next = child;
                    break;
                }
            }
            node = next;
        }
        return null;
    }

    /**
     * The project folder's node, with the project in its lookup so the project actions find it.
     */
    private final class ProjectNode extends FilterNode {

        ProjectNode(Node folderNode) {
            super(folderNode, new FilterNode.Children(folderNode),
                    new ProxyLookup(Lookups.singleton(project), folderNode.getLookup()));
        }

        private ProjectInformation getInfo() {
            return project.getLookup().lookup(ProjectInformation.class);
        }

        @Override
        public Action[] getActions(boolean context) {
            return new Action[] {
                CommonProjectActions.newFileAction(),
                null,
                CommonProjectActions.closeProjectAction(),
            };
        }

        @Override
        public String getDisplayName() {
            return getInfo().getDisplayName();
        }

        @Override
        public Image getIcon(int type) {
            return ImageUtilities.icon2Image(getInfo().getIcon());
        }

        @Override
        public Image getOpenedIcon(int type) {
            return getIcon(type);
        }
    }
}
