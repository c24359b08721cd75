/*
 * Drives the debugger UI the way the IDE does: a Session is created on the event thread with a
 * microprogram, a memory file and the program's node, which opens the output, memory view and
 * debugger windows. The test then steps, resets and edits through the same actions and fields a
 * user would touch, reading Swing fields by reflection, and checks the text, colours and editor
 * annotations they show. Because the UI updates on the event thread, every read first waits for
 * queued events with flush, and every edit that must be refused is run through assertRefused.
 */
package cz.jalnovo.dop.nbmodule.dbg;

import static org.junit.Assert.*;

import cz.jalnovo.dop.core.Core;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgAction;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgMemViewAction;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgMemViewTopComponent;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgOutAction;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgOutTopComponent;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgTopComponent;
import cz.jalnovo.dop.nbmodule.dbg.ui.ResetAction;
import cz.jalnovo.dop.nbmodule.dbg.ui.StepIntoAction;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.editor.BaseDocument;
import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * The debugger as DebugAction starts it, once the memory file is chosen.
 */
public class SessionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final File PROGRAM = new File("example/src/sum.mas").getAbsoluteFile();
    private static final File MEMORY = new File("example/src/sum.mem").getAbsoluteFile();

    /**
     * Reads a private field by name, declared on the owner's own class, so fields inherited from a
     * superclass are not found.
     */
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Runs code on the event thread, as the menu, toolbar and editor events do. */
    private static void onEdt(Runnable code) throws Exception {
        EventQueue.invokeAndWait(code);
    }

    /**
     * invokeAndWait on an empty task returns only after every event queued before it has run.
     */
    private static void flush() throws Exception {
        onEdt(() -> { });
    }

    private static String text(JTextField field) throws Exception {
        flush();
        return field.getText();
    }

    /** Runs edit, which must show an error dialog; the dialog is closed as it shows. */
    private static void assertRefused(Runnable edit) throws Exception {
        // A one-element array lets the lambda record the result, since it can only use effectively
        // final locals. The closer thread checks every 50 ms for a showing JDialog and disposes
        // it, so a modal error dialog does not block the event thread forever.
        final boolean[] shown = {false};
        Thread closer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        shown[0] = true;
                        window.dispose();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        closer.start();
        // invokeAndWait returns only when edit does, which for a modal dialog is after the closer
        // disposed it; only then is the closer stopped and joined, so shown is read after its last
        // write.
        onEdt(edit);
        closer.interrupt();
        closer.join();
        assertTrue("no error dialog", shown[0]);
    }

    private static Node node(File file) throws Exception {
        return DataObject.find(FileUtil.toFileObject(file)).getNodeDelegate();
    }

    @Test
    public void debugStepResetAndEdit() throws Exception {
        Node node = node(PROGRAM);
        // The session is built on the event thread, as DebugAction builds it once the memory file
        // is chosen.
        onEdt(() -> new Session(PROGRAM, MEMORY, node));
        flush();
        DopDbgOutTopComponent out = DopDbgOutTopComponent.findInstance();
        DopDbgMemViewTopComponent memView = DopDbgMemViewTopComponent.findInstance();
        DopDbgTopComponent dbg = DopDbgTopComponent.findInstance();
        assertTrue(out.isOpened() && memView.isOpened() && dbg.isOpened());
        JTextPane outText = field(out, "outTextArea");
        assertTrue(outText.getText().contains("microinstruction memory usage:"));
        JTable table = field(memView, "dataTable");
        // sum.mem has three cells; the table shows each value as two hex digits, so 7 in cell 1
        // reads "07".
        assertEquals(3, table.getRowCount());
        assertEquals("07", table.getValueAt(1, 1));

        JTextField t = field(dbg, "tRegTextField");
        JTextField pc = field(dbg, "pcRegTextField");
        JTextField line = field(dbg, "fileLineTextField");
        assertEquals("7", text(line));
        StepIntoAction step = SystemAction.get(StepIntoAction.class);
        for (int i = 0; i < 30; i++) {
            onEdt(step::performAction);
        }
        assertEquals("0005", text(t));
        assertEquals("0002", text(pc));
        assertEquals("23", text(line));
        assertEquals(Color.RED, line.getForeground());
        assertEquals("0C", table.getValueAt(2, 1));

        // a memory cell takes a hex value up to FF
        onEdt(() -> table.setValueAt("2A", 0, 1));
        // "100" is 256, above FF, so the edit is refused with a dialog and cell 0 keeps "2A".
        assertRefused(() -> table.setValueAt("100", 0, 1));
        flush();
        assertEquals("2A", table.getValueAt(0, 1));

        onEdt(SystemAction.get(ResetAction.class)::performAction);
        assertEquals("0000", text(t));
        assertEquals("7", text(line));
        BaseDocument editor = (BaseDocument) node.getLookup().lookup(EditorCookie.class).getDocument();
        assertEquals("McuDbgCurrentInstruction", editor.getAnnotations().getActiveAnnotation(6).getAnnotationType());
        for (int i = 0; i < 6; i++) {
            onEdt(step::performAction);
        }
        // Six steps load cell 0 into T, and T now holds the edited 0x2A instead of the value from
        // the file.
        assertEquals("002A", text(t));

        // a register field takes a hex value on Enter
        onEdt(() -> {
            pc.setText("1f");
            pc.postActionEvent();
        });
        // Enter accepts lower-case hex and the field shows it upper-case and padded to four
        // digits.
        assertEquals("001F", text(pc));
        // Five hex digits do not fit a register, so the dialog shows and the core keeps 0x1F, as
        // checked below.
        assertRefused(() -> {
            pc.setText("12345");
            pc.postActionEvent();
        });
        assertEquals(0x1F, ((Core) field(dbg, "dopCore")).getRegisterValue(Core.PC_REG));
        JTextField u = field(dbg, "uRegTextField");
        assertRefused(() -> {
            u.setText("XY");
            u.postActionEvent();
        });

        // a syntax error shows red in the output window
        File bad = folder.newFile("bad.mas");
        Files.write(bad.toPath(), "FOO PET, 0, 0 ;\n".getBytes("UTF-8"));
        Node badNode = node(bad);
        // Switching files on a running session reparses; the unknown signal FOO must be reported
        // in red in the output window.
        onEdt(() -> Session.getInstance().changeFiles(bad, MEMORY, badNode));
        flush();
        StyledDocument document = outText.getStyledDocument();
        int at = outText.getText().indexOf("Invalid signal identifier \"FOO\"");
        assertTrue(at >= 0);
        assertEquals(Color.RED, StyleConstants.getForeground(document.getCharacterElement(at).getAttributes()));

        // and so it does when it is the first microprogram of a new core
        onEdt(() -> new Session(bad, MEMORY, badNode));
        flush();
        assertTrue(outText.getText().contains("Invalid signal identifier \"FOO\""));
        // The step runs on a core whose microprogram failed to parse; an exception here would be
        // rethrown by invokeAndWait and fail the test.
        onEdt(step::performAction);

        // the current line may be the last one, with no line break after it
        File last = folder.newFile("last.mas");
        Files.write(last.toPath(), "done:\tOET PES, 0, 0, done ;".getBytes("UTF-8"));
        Node lastNode = node(last);
        onEdt(() -> Session.getInstance().changeFiles(last, MEMORY, lastNode));
        BaseDocument lastEditor = (BaseDocument) lastNode.getLookup().lookup(EditorCookie.class).getDocument();
        assertEquals("McuDbgCurrentInstruction", lastEditor.getAnnotations().getActiveAnnotation(0).getAnnotationType());
    }

    @Test
    public void windowMenuActionsOpenTheirWindows() throws Exception {
        TopComponent[] windows = {
            DopDbgTopComponent.findInstance(), DopDbgMemViewTopComponent.findInstance(), DopDbgOutTopComponent.findInstance()
        };
        javax.swing.Action[] actions = {new DopDbgAction(), new DopDbgMemViewAction(), new DopDbgOutAction()};
        // Windows and actions are paired by index; each window is closed first, so its being open
        // afterwards comes from the action.
        for (int i = 0; i < windows.length; i++) {
            TopComponent window = windows[i];
            javax.swing.Action action = actions[i];
            onEdt(() -> {
                window.close();
                action.actionPerformed(null);
            });
            assertTrue(window.isOpened());
        }
    }
}
