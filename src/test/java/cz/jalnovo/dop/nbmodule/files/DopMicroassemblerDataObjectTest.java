/*
 * Checks how the IDE treats a microassembler file: sum.mas gets the microassembler MIME type,
 * loads as a DopMicroassemblerDataObject, and its node offers the open and editor cookies and a
 * DebugAction among its actions. A second test stands in for a user: while DebugAction waits for a
 * memory file, a background thread finds the file chooser, selects sum.mem and cancels it, and the
 * output window must stay empty, so no debug session was started. The bundled template is also run
 * through the Parser, which fails the test if the template does not parse.
 */
package cz.jalnovo.dop.nbmodule.files;

import static org.junit.Assert.*;

import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgOutTopComponent;
import cz.jalnovo.dop.parser.Parser;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;

import org.junit.Test;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

public class DopMicroassemblerDataObjectTest {

    @Test
    public void masFileIsMicroassemblerWithDebugAction() throws Exception {
        FileObject file = FileUtil.toFileObject(new File("example/src/sum.mas").getAbsoluteFile());
        // The loader is chosen by this MIME type, so the data object check below depends on it.
        assertEquals(DopMicroassemblerDataLoader.REQUIRED_MIME, file.getMIMEType());
        DataObject dataObject = DataObject.find(file);
        assertTrue(dataObject instanceof DopMicroassemblerDataObject);

        Node node = dataObject.getNodeDelegate();
        assertTrue(node instanceof DopMicroassemblerDataNode);
        assertNotNull(node.getLookup().lookup(OpenCookie.class));
        assertNotNull(node.getLookup().lookup(EditorCookie.class));
        boolean debug = false;
        // The DebugAction is found by type among all node actions, whatever its position.
        for (Action action : node.getActions(true)) {
            debug |= action instanceof DebugAction;
        }
        assertTrue(debug);

        FileObject template = FileUtil.getConfigFile("Templates/Microprocessor/DopMicroassemblerTemplate.mas");
        // run throws on a syntax error, so the template is checked only by parsing without an
        // exception.
        new Parser(template.asText()).run();
    }

    /**
     * Depth-first search through the component tree; returns the first JFileChooser found, or null
     * when the container holds none.
     */
    private static JFileChooser chooser(Container container) {
        for (java.awt.Component child : container.getComponents()) {
            JFileChooser found = child instanceof JFileChooser ? (JFileChooser) child
                    : child instanceof Container ? chooser((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cancelledMemoryChooserDebugsNothing() throws Exception {
        Node node = DataObject.find(FileUtil.toFileObject(new File("example/src/sum.mas").getAbsoluteFile())).getNodeDelegate();
        File memory = new File("example/src/sum.mem").getAbsoluteFile();
        DopDbgOutTopComponent out = DopDbgOutTopComponent.findInstance();
        Field text = DopDbgOutTopComponent.class.getDeclaredField("outTextArea");
        text.setAccessible(true);
        EventQueue.invokeAndWait(out::clear);
        // the memory file is highlighted in the chooser, then the chooser is cancelled
        Thread user = new Thread(() -> {
            // Polls every 50 ms until a showing window holds a chooser; the choice and the cancel
            // are queued on the event thread, after which the thread ends.
            while (!Thread.currentThread().isInterrupted()) {
                for (Window window : Window.getWindows()) {
                    JFileChooser chooser = window.isShowing() ? chooser(window) : null;
                    if (chooser != null) {
                        EventQueue.invokeLater(() -> {
                            chooser.setSelectedFile(memory);
                            chooser.cancelSelection();
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        user.start();
        // performAction blocks on the modal chooser until the user thread cancels it.
        EventQueue.invokeAndWait(() -> SystemAction.get(DebugAction.class).performAction(new Node[] {node}));
        user.interrupt();
        user.join();
        // Waits for any event the cancelled chooser queued, so the output is read only after it
        // has run.
        EventQueue.invokeAndWait(() -> { });
        // The output was cleared first, so any text here would come from a session that should not
        // have started.
        assertEquals("", ((JTextPane) text.get(out)).getText());
    }
}
