/*
 * Node for a microassembler data object that has no children and shows the module's own icon.
 */
package cz.jalnovo.dop.nbmodule.files;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.util.Lookup;

public class DopMicroassemblerDataNode extends DataNode{
    private static final String IMAGE_ICON_BASE = "/cz/jalnovo/dop/nbmodule/files/icon.png";
    
    public DopMicroassemblerDataNode(DopMicroassemblerDataObject obj){
        super(obj, Children.LEAF);
        setIconBaseWithExtension(IMAGE_ICON_BASE);
    }
    
    /**
     * Package-private variant that also passes a lookup, so extra objects can be exposed from the
     * node's lookup.
     */
    DopMicroassemblerDataNode(DopMicroassemblerDataObject obj, Lookup lookup){
        super(obj, Children.LEAF, lookup);
        setIconBaseWithExtension(IMAGE_ICON_BASE);
    }
}
