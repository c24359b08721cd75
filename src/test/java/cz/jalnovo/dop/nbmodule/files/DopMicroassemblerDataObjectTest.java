package cz.jalnovo.dop.nbmodule.files;

import static org.junit.Assert.*;

import cz.jalnovo.dop.parser.Parser;

import java.io.File;

import javax.swing.Action;

import org.junit.Test;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

public class DopMicroassemblerDataObjectTest {

    @Test
    public void masFileIsMicroassemblerWithDebugAction() throws Exception {
        FileObject file = FileUtil.toFileObject(new File("example/src/sum.mas").getAbsoluteFile());
        assertEquals(DopMicroassemblerDataLoader.REQUIRED_MIME, file.getMIMEType());
        DataObject dataObject = DataObject.find(file);
        assertTrue(dataObject instanceof DopMicroassemblerDataObject);

        Node node = dataObject.getNodeDelegate();
        assertTrue(node instanceof DopMicroassemblerDataNode);
        assertNotNull(node.getLookup().lookup(OpenCookie.class));
        assertNotNull(node.getLookup().lookup(EditorCookie.class));
        boolean debug = false;
        for (Action action : node.getActions(true)) {
            debug |= action instanceof DebugAction;
        }
        assertTrue(debug);

        FileObject template = FileUtil.getConfigFile("Templates/Microprocessor/DopMicroassemblerTemplate.mas");
        new Parser(template.asText()).run();
    }
}
