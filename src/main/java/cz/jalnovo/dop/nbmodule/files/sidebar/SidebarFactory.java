/*
 * Factory the editor calls to create one grey SideBar for each text component it is given.
 */
package cz.jalnovo.dop.nbmodule.files.sidebar;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.netbeans.editor.SideBarFactory;

public class SidebarFactory implements SideBarFactory {
    public JComponent createSideBar(JTextComponent target){
        return new SideBar(target);
    }
}
