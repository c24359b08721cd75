package cz.jalnovo.dop.nbmodule.files;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.openide.text.DataEditorSupport;
import org.openide.util.Lookup;

/**
 * A microassembler file. Its editor support gives the open, edit and editor cookies, so the file
 * opens in the editor of its MIME type.
 */
public class DopMicroassemblerDataObject extends MultiDataObject {

    public DopMicroassemblerDataObject(FileObject pf, DopMicroassemblerDataLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        CookieSet cookies = getCookieSet();
        cookies.add((Node.Cookie) DataEditorSupport.create(this, getPrimaryEntry(), cookies));
    }

    protected Node createNodeDelegate() {
        return new DopMicroassemblerDataNode(this, getLookup());
    }

    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }
}
