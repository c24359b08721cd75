package cz.jalnovo.dop.nbmodule.dbg;

import cz.jalnovo.dop.Logger;
import cz.jalnovo.dop.core.Core;
import cz.jalnovo.dop.memory.Memory;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgMemViewTopComponent;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgOutTopComponent;
import cz.jalnovo.dop.nbmodule.dbg.ui.DopDbgTopComponent;
import cz.jalnovo.dop.parser.MemorySizeError;
import cz.jalnovo.dop.parser.Parser;
import cz.jalnovo.dop.parser.SyntaxError;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.swing.JEditorPane;
import javax.swing.text.StyledDocument;

import org.netbeans.editor.BaseDocument;
import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Node;
import org.openide.text.NbDocument;
import org.openide.windows.TopComponent;

/**
 * Operates with DOP debugger session.
 *
 */
public class Session implements Logger {

    /** When open session, this variable it refers to it. */
    private static Session sessionInstance = null;
    /** Text of the microprogram. */
    private String source = "";
    /** DOP CPU simulator. */
    private Core dopCore = null;
    /** Actual microprogram file. */
    private File file;
    /** Actual memory file. */
    private File memFile;
    /** Content of the memory file. */
    private String memoryData;
    /** Data memory. */
    private Memory memory;
    /** Actual instruction annotation. */
    private DbgAnnotation currentInstrAnnotacion;


    /** Start new session.
     * @param f Microprogram file.
     * @param memFile Memory file.
     * @param node Microprogram file node.
     * */
    public Session(final File f, File memFile, Node node) {
        // The last session constructed replaces any earlier one. getInstance returns null until
        // the first session is built.
        sessionInstance = this;
        // The windows open later on the event thread. DopDbgTopComponent opens last, so it ends up
        // active.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                TopComponent win = DopDbgOutTopComponent.findInstance();
                win.open();
                win.requestActive();
                win = DopDbgMemViewTopComponent.findInstance();
                win.open();
                win.requestActive();
                win = DopDbgTopComponent.findInstance();
                win.open();
                win.requestActive();
            }
        });
        
        // Loading runs on the calling thread, not on the event thread.
        init(f, memFile, node);
    }

    
    /** Get session instance. */
    public static Session getInstance() {
        return sessionInstance;
    }



    /** Function reset DOP CPU. */
    public void reset() {
        // Requires init to have created the core. Unlike step, there is no null check.
        dopCore.reset();
        addMessage("Core reset");
        // If there is no actual instruction, the editor highlight is left as it was.
        if ( dopCore.getController().getActualInstruction() != null )
          setEditorDbgLine( dopCore.getController().getActualInstruction().getSrcLine(), file);
    };

    /** Function executes one clock in DOP CPU. */
    public void step() {
        // With no core yet, a step only beeps.
        if (dopCore == null)
            Toolkit.getDefaultToolkit().beep();
        else {
            dopCore.clock();
            if ( dopCore.getController().getActualInstruction() != null )
                setEditorDbgLine( dopCore.getController().getActualInstruction().getSrcLine(), file);
        };
    };

    /**
     * Read microinstructions file.
     * @return false when the file could not be read.
     */
    private boolean readMiFile(File f) {
        InputStreamReader in = null;
        String charsetName = Charset.defaultCharset().name(); 
        String fileName = f.getName();
        addMessage("start loading file " + fileName + "...");
        try {
            InputStream is = new FileInputStream(f);
            in = new InputStreamReader(is, charsetName);
            char[] buff = new char[4096];
            int nch;
            while ((nch = in.read(buff, 0, buff.length)) != -1) {
                // Appends to source, so the caller must clear it first. After a read error the
                // error is reported, source may be partial and false is returned.
                source += new String(buff, 0, nch);
            };
            return true;
        } catch (FileNotFoundException ex) {
            addError( ex.getMessage() );
          } catch (UnsupportedEncodingException ex) {
              addError( ex.getMessage() );
            } catch (IOException ex) {
                addError( ex.getMessage() );
              } finally {
                  try {
                    if (in != null) in.close();
                  } catch (IOException ex) {
                      addError( ex.getMessage() );
                  };
              };
        return false;
    };
    
    /** Register output window messaging function in DOP core. */
    private void registerListeners() {
        DopDbgTopComponent.findInstance().registerListeners(dopCore);
    };

    /** On current instruction place source code highlight.
     * @param srcLine Current instruction line in source microprogram code.
     */
    private void setEditorDbgLine(int srcLine, File file) {
        // Only an activated node showing the session's microprogram file is updated. Otherwise the
        // highlight silently stays where it was.
        Node[] nodes = TopComponent.getRegistry().getActivatedNodes();
        if (nodes == null) {
            addError(getClass().getName() + ".setEditorDbgLine: current nodes == null (file is closed?)");
            return;
        };
        for (int i=0; i<nodes.length; i++) {
            MultiDataObject d = nodes[i].getCookie(MultiDataObject.class);
            if (d == null) continue;
            FileObject f = d.getPrimaryFile();
            File nodeFile = FileUtil.toFile(f);
            if (nodeFile == null || nodeFile.equals(file) == false) continue;
            
            EditorCookie editorCookie = nodes[i].getCookie(EditorCookie.class);
            if (editorCookie == null) return;

            StyledDocument document = editorCookie.getDocument();
            if (document == null) return;

            JEditorPane[] jEditorPane = editorCookie.getOpenedPanes();
            if ((jEditorPane == null) || (jEditorPane.length < 1)) return;

            JEditorPane editorPane = jEditorPane[0];

            // srcLine is one-based while findLineOffset takes a zero-based index, so source line 5
            // starts at line index 4.
            int offset = NbDocument.findLineOffset(document, srcLine-1);
            // The last line may have no line after it; then it ends at the end of the document.
            int length = (srcLine < NbDocument.findLineRootElement(document).getElementCount()
                    ? NbDocument.findLineOffset(document, srcLine) : document.getLength()) - offset - 2;
            editorPane.setCaretPosition(offset);

            // annotate current line

            if (currentInstrAnnotacion != null)
                try {
                    ((BaseDocument)document).getAnnotations().removeAnnotation(currentInstrAnnotacion);
                } catch (NullPointerException ex) { };
            // The previous marker was removed just above, so the document holds one
            // current-instruction annotation. Its line is zero-based.
            currentInstrAnnotacion = new DbgAnnotation(srcLine-1, offset, -1);
            ((BaseDocument)document).getAnnotations().addAnnotation(currentInstrAnnotacion);
        };
    };

    /**
     * Set file with data memory to processor memory object and dump memory.
     */
    private void setMemoryFile(File memFile) {
        // memoryData is reset because the read loop below appends to it.
        this.memFile = memFile;
        this.memoryData = "";
        InputStreamReader in = null;
        String charsetName = Charset.defaultCharset().name(); 
        String fileName = memFile.getName();
        addMessage("start loading memory file " + fileName + "...");
        try {
            InputStream is = new FileInputStream(memFile);
            in = new InputStreamReader(is, charsetName);
            char[] buff = new char[4096];
            int nch;
            while ((nch = in.read(buff, 0, buff.length)) != -1) {
                this.memoryData += new String(buff, 0, nch);
            };

            // parse memory data
            try {
                addMessage("start parsing memory...");
                // Needs the core created by init. If parsing fails, the error is reported and the
                // core keeps its previous memory.
                memory = new Memory(this.memoryData, this);
                dopCore.setMemory(memory);
                memory.print();
                // The memory view shows the same Memory object the core uses.
                DopDbgMemViewTopComponent.findInstance().assignMemory(memory);
            } catch(Exception ex) { addError( ex.getMessage() ); };

        } catch (FileNotFoundException ex) {
            addError( ex.getMessage() );
          } catch (UnsupportedEncodingException ex) {
              addError( ex.getMessage() );
            } catch (IOException ex) {
                addError( ex.getMessage() );
              } finally {
                  try {
                        if (in != null) in.close();
                  } catch (IOException ex) {
                      addError( ex.getMessage() );
                  };
              };
    };
    
    
    /** Load microinstructions to microinstruction memory. */
    private void setMicroinstrucionFile(File f) {
        // Cleared here because readMiFile appends to source.
        source = "";
        // A file that could not be read is not assembled; the core keeps its microprogram.
        if (!readMiFile(f)) return;
        try {
            Parser parser = new Parser(source);
            parser.run();
            addMessage("microinstruction memory usage:");
            parser.printMemory(this);
            addMessage("loading DOP core...");
            // Reached only after a successful parse. A syntax or size error leaves the core's
            // microinstruction memory, and the file whose lines it marks, unchanged.
            dopCore.setMiMemory(parser.getMemory());
            file = f;
        }
        catch(SyntaxError e) { addError( e.getMessage() ); }
        catch(MemorySizeError e) { addError( e.getMessage() ); };        
    };

    /**
     * Session initialization & set microinstructions and data memory file.
     * @param miFile Microprogram file.
     * @param memFile Memory file.
     * @param node Microprogram file node.
     */
    private void init(File miFile, File memFile, Node node) {
        // The core must exist before registerListeners and changeFiles, because both use it.
        dopCore = new Core(this);
        registerListeners();
        changeFiles(miFile, memFile, node);
        // Messages are queued in call order, so this line appears after the loading messages.
        addMessage("create DOP core...");
    };

    /**
     * Set new microinstructions and data memory file.
     * @param f Microprogram file.
     * @param memFile Memory file.
     * @param node Microprogram file node.
     */
    public void changeFiles(File f, File memFile, Node node) {
        // The clear is queued before the messages that follow, so it does not wipe them.
        clearOutput();
        // node must be non-null. Unsaved editor changes are saved first so the file read from disk
        // matches the editor. If saving fails, loading still goes on.
        EditorCookie edcookie = node.getCookie(EditorCookie.class);
        if (edcookie != null) {
            edcookie.open();
            if (edcookie.isModified()) {
                addMessage("save opened file...");
                try {
                    edcookie.saveDocument();
                } catch(Exception ex) { addError( ex.getMessage() ); }
            }
        };
        // Order matters: microprogram, then memory, then reset, which places the highlight on the
        // first instruction.
        setMicroinstrucionFile(f);
        setMemoryFile(memFile);
        reset();
    };

    /** Append message to output winodw. */
    public void addMessage(final String msg) {
        // Safe to call from any thread. Text is appended later on the event thread, in call order.
        EventQueue.invokeLater( new Runnable() {
            public void run() {
                DopDbgOutTopComponent.findInstance().addMessage(msg + "\n");
            }
        });

    };

    /** Append error message to output winodw. */
    public void addError(final String msg) {
        EventQueue.invokeLater( new Runnable() {
            public void run() {
                DopDbgOutTopComponent.findInstance().addError(msg + "\n");
            }
        });
    };

    /** Clear output window. */
    public void clearOutput() {
        EventQueue.invokeLater( new Runnable() {
            public void run() {
                DopDbgOutTopComponent.findInstance().clear();
            }
        });
    };
};
