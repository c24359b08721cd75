/*
 * Opens the main debugger window: actionPerformed fetches the single DopDbgTopComponent through
 * findInstance, opens it if it is closed and gives it focus.
 */
package cz.jalnovo.dop.nbmodule.dbg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class DopDbgAction extends AbstractAction {
    public DopDbgAction() {
        super(NbBundle.getMessage(DopDbgAction.class, "CTL_DopDbgAction"));
    }

    public void actionPerformed(ActionEvent evt) {
        TopComponent win = DopDbgTopComponent.findInstance();
        win.open();
        win.requestActive();
    }
}
