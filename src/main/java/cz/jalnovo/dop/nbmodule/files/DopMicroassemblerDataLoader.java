/*
 * Registers a file loader that claims files whose MIME type resolves to the microassembler type
 * and wraps each one in a DopMicroassemblerDataObject. The loader's display name comes from the
 * resource bundle. Its actions are read from the loader's layer folder for that MIME type.
 */
package cz.jalnovo.dop.nbmodule.files;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;

public class DopMicroassemblerDataLoader extends UniFileLoader {
    public static final String REQUIRED_MIME = "text/x-microassembler"; // NOI18N
    
    private static final long serialVersionUID = 1L;
    
    public DopMicroassemblerDataLoader() {
        // The fully qualified name is the representation class of the data objects this loader
        // produces, and must match what createMultiObject returns.
        super("cz.jalnovo.dop.nbmodule.files.DopMicroassemblerDataObject"); // NOI18N
    }
    
    protected String defaultDisplayName() {
        return NbBundle.getMessage(DopMicroassemblerDataLoader.class, "LBL_DopMicroassembler_loader_name"); // NOI18N
    }
    
    protected void initialize() {
        super.initialize();
        // Without this MIME type in the extension list the loader would recognize no files at all.
        getExtensions().addMimeType(REQUIRED_MIME);
    }
    
    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        // Called once for each recognized primary file; the data object then supplies the node and
        // cookies for that file.
        return new DopMicroassemblerDataObject(primaryFile, this);
    }
    
    protected String actionsContext() {
        // Context menu actions for these files are looked up under this layer path, so it must
        // agree with REQUIRED_MIME.
        return "Loaders/text/x-microassembler/Actions"; // NOI18N
    }
    
}
