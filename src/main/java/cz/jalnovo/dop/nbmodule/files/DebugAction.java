/*
 * Adds a Debug action for file nodes that pairs the selected microassembler file with a memory
 * file and hands both to the debugger session. performAction takes the first activated node's
 * MultiDataObject and opens a file chooser in its parent folder. The chooser offers a filter for
 * .mem files and returns a file only when the user approves an existing one. The two files and the
 * node then either start a new Session or replace the files of the one Session.getInstance()
 * returns.
 */
package cz.jalnovo.dop.nbmodule.files;

import cz.jalnovo.dop.nbmodule.dbg.Session;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class DebugAction extends CookieAction{
    /**
     * With MODE_ANY the action is enabled when at least one selected node offers an OpenCookie,
     * but performAction only ever looks at the first node.
     */
    protected int mode(){
        return CookieAction.MODE_ANY;}
    
    protected Class<?>[] cookieClasses(){
        return new Class[] {OpenCookie.class};}
    
    protected void performAction(Node[] activatedNodes){
        //  zkusime MultiDataObject
        MultiDataObject mdo = activatedNodes[0].getCookie(MultiDataObject.class);
        if(mdo != null){
            FileObject fileObj = mdo.getPrimaryFile();
            File folder = null;
            // folder stays null when the parent is not a folder, and JFileChooser then opens in
            // the user's default directory.
            if(fileObj.getParent().isFolder()){
                //vezmeme rodice
                folder = FileUtil.toFile(fileObj.getParent());
            }
            // Null when the chooser was cancelled or no existing file was chosen; then nothing is
            // debugged.
            File memFile = getMemoryFile(folder);
            if(memFile == null){
                return;
            }
            // FileUtil.toFile gives the disk file behind the primary file, or null when the file
            // object is not backed by a java.io.File.
            File micFile = FileUtil.toFile(fileObj);
            // A single shared session is reused: when one exists only its files and node are
            // swapped, so a second Debug call does not start a second session.
            Session sess = Session.getInstance();
            if(sess == null){
                new Session(micFile, memFile, activatedNodes[0]);
            } else {
                sess.changeFiles(micFile, memFile, activatedNodes[0]);
            }
        }else{
            // Reached when the first node has no MultiDataObject, so nothing can be debugged.
            NotifyDescriptor nd = new NotifyDescriptor.Message("Node is not a file!");
            DialogDisplayer.getDefault().notify(nd);
        }
    }
    
    public String getName(){
        return NbBundle.getMessage(DebugAction.class, "Debug");}
    
    public HelpCtx getHelpCtx(){
        return new HelpCtx(DebugAction.class);}
    
    /**
     * Returning false runs performAction synchronously rather than on a background thread, so the
     * modal chooser is shown from the calling thread.
     */
    public boolean asynchronous(){
        return false;}
    
    
    private File getMemoryFile(File folder){
        JFileChooser fileChooser = new JFileChooser(folder);
        fileChooser.setDialogTitle(NbBundle.getMessage(DebugAction.class, "DA_SelectMemoryFile"));
        FileFilter filter = new FileFilter(){
            public boolean accept(File file){
                // The check uses the last four characters of the name: "prog.mem" has length 8, so
                // n is 4 and the substring is ".mem". For "ab", n is -2 and is clamped to 0, so
                // the whole name "ab" is compared and rejected. The match is case-sensitive, so
                // "PROG.MEM" is not accepted.
                int n = file.getName().length() - 4;
                n = n < 0 ? 0 : n;
                // Directories are always accepted so the user can still navigate into subfolders.
                return (file.isDirectory() || file.getName().substring(n).equals(".mem"));}
            public String getDescription(){
                return "*.mem files";}
        };
        fileChooser.addChoosableFileFilter(filter);
        
        // Returns null when the dialog was cancelled, nothing was selected or the selected file
        // does not exist.
        if(fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION
                && fileChooser.getSelectedFile() != null && fileChooser.getSelectedFile().exists()){
            return fileChooser.getSelectedFile();
        }
        return null;
    }
}
