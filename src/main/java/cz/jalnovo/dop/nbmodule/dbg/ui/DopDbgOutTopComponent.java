/*
 * Shows debugger output as styled text. addMessage appends text in black and addError appends it
 * in red, both to the end of one styled document, and clear empties that document. The constructor
 * builds the form first and then installs the document and colours that both append methods depend
 * on. findInstance and getDefault share one window instance, and serialization resolves back to
 * that same instance.
 */
package cz.jalnovo.dop.nbmodule.dbg.ui;

import java.awt.Color;
import java.io.Serializable;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which shows debugger messages and errors.
 */
public final class DopDbgOutTopComponent extends TopComponent {

    /**
     * Lazily created instance returned by getDefault; findInstance prefers the copy the window
     * system has registered.
     */
    private static DopDbgOutTopComponent instance;
    private static final String PREFERRED_ID = "DopDbgOutTopComponent";
    /**
     * Installed into outTextArea by the constructor; addMessage and addError both write at its
     * end.
     */
    private DefaultStyledDocument document;
    private Style messageStyle = new Style();
    private Style errorStyle = new Style();

    /**
     * Empty subclass, used only as a named attribute set for the two text colours.
     */
    private class Style extends SimpleAttributeSet {
    }

    /** Creates new form DopDbgOutTopComponent */
    private DopDbgOutTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(DopDbgOutTopComponent.class, "CTL_DopDbgOutTopComponent"));
        setToolTipText(NbBundle.getMessage(DopDbgOutTopComponent.class, "HINT_DopDbgOutTopComponent"));

        // The two styles differ only in foreground colour: black for messages and red for errors.
        StyleConstants.setForeground(messageStyle, Color.BLACK);
        StyleConstants.setForeground(errorStyle, Color.RED);
        document = new DefaultStyledDocument();
        // Setting the document after initComponents replaces the text pane's default document, so
        // all later output lands in this one.
        outTextArea.setDocument(document);
    }

    /**
     * Appends text exactly as given at the current end; no line break is added, so the caller must
     * include one. A BadLocationException is reported through Exceptions.printStackTrace and is
     * not passed on.
     */
    public void addMessage(String text) {
        try {
            document.insertString(document.getLength(), text, messageStyle);
        } catch(BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Works like addMessage but uses the red error style, so errors stand out within the same
     * stream.
     */
    public void addError(String text) {
        try {
            document.insertString(document.getLength(), text, errorStyle);
        } catch(BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * An empty setText removes the document's content, while the two styles stay ready for later
     * appends.
     */
    public void clear() {
        outTextArea.setText("");
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // The text pane is wrapped in a scroll pane so long output can be scrolled.
        jScrollPane2 = new javax.swing.JScrollPane();
        outTextArea = new javax.swing.JTextPane();

        jScrollPane2.setViewportView(outTextArea);

        // The scroll pane fills the component in both directions, with a preferred size of 400 by
        // 300 pixels and no upper limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized DopDbgOutTopComponent getDefault() {
        // Synchronized, so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new DopDbgOutTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the DopDbgOutTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized DopDbgOutTopComponent findInstance() {
        // Looks up the instance registered under PREFERRED_ID. If none is found, or a different
        // type holds that ID, it logs a warning and falls back to getDefault.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(DopDbgOutTopComponent.class.getName()).warning(
                    "Cannot find DopDbgOutTopComponent component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof DopDbgOutTopComponent) {
            return (DopDbgOutTopComponent) win;
        }
        Logger.getLogger(DopDbgOutTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID +
                "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // Tells the window system to always save this component between sessions, which serializes
        // it through writeReplace.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /** replaces this in object stream */
    @Override
    public Object writeReplace() {
        // Writes a stateless helper in place of the component, so the text shown in the window is
        // not serialized.
        return new ResolvableHelper();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    final static class ResolvableHelper implements Serializable {

        private static final long serialVersionUID = 1L;

        public Object readResolve() {
            // Deserialization yields the shared getDefault instance, so restored windows and
            // findInstance refer to one object.
            return DopDbgOutTopComponent.getDefault();
        }
    }
    // Variables declaration
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextPane outTextArea;
    // End of variables declaration
}
