/*
 * Editor side bar that keeps the code folding side bar's behaviour but paints its visible area as
 * a flat mid-grey block (RGB 128, 128, 128).
 */
package cz.jalnovo.dop.nbmodule.files.sidebar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.JTextComponent;

import org.netbeans.editor.CodeFoldingSideBar;
import org.openide.nodes.Node;

public class SideBar extends CodeFoldingSideBar implements Node.Cookie {
    public SideBar(JTextComponent target){
        super(target);
    }
    
    protected void paintComponent(Graphics g){
        // Only the visible rectangle is filled, and super.paintComponent is never called, so the
        // inherited fold marks are not drawn.
        Rectangle clip = getVisibleRect();
        g.setColor(new Color(128, 128, 128));
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
    }
}
