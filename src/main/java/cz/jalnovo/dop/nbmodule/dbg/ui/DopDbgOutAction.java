/*
 * Opens the debugger output window: actionPerformed fetches the single DopDbgOutTopComponent
 * through findInstance, then opens and activates it.
 */
package cz.jalnovo.dop.nbmodule.dbg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class DopDbgOutAction extends AbstractAction {
    public DopDbgOutAction() {
        super(NbBundle.getMessage(DopDbgOutAction.class, "CTL_DopDbgOutAction"));
    }

    public void actionPerformed(ActionEvent evt) {
        TopComponent win = DopDbgOutTopComponent.findInstance();
        win.open();
        win.requestActive();
    }
}
