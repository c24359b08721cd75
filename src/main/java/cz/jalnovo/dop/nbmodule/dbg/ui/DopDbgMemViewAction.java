/*
 * Opens the memory view: actionPerformed fetches the single DopDbgMemViewTopComponent through
 * findInstance, then opens and activates it, so repeated use brings back the same window.
 */
package cz.jalnovo.dop.nbmodule.dbg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class DopDbgMemViewAction extends AbstractAction {
    public DopDbgMemViewAction() {
        super(NbBundle.getMessage(DopDbgMemViewAction.class, "CTL_DopDbgMemViewAction"));
    }

    public void actionPerformed(ActionEvent evt) {
        TopComponent win = DopDbgMemViewTopComponent.findInstance();
        win.open();
        win.requestActive();
    }
}
