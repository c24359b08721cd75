/*
 * Resets the current debug Session: performAction looks up Session.getInstance and calls reset on
 * it. The action uses the bundled reset icon and the default help context.
 */
package cz.jalnovo.dop.nbmodule.dbg.ui;

import cz.jalnovo.dop.nbmodule.dbg.Session;

import java.awt.Toolkit;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

public final class ResetAction extends CallableSystemAction {

    @Override
    public void performAction() {
        Session session = Session.getInstance();
        // A null session means nothing is being debugged, so the user only hears a beep.
        if(session == null) {
            Toolkit.getDefaultToolkit().beep();
        } else
            session.reset();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ResetAction.class, "CTL_ResetAction");
    }

    @Override
    protected String iconResource() {
        return "cz/jalnovo/dop/nbmodule/dbg/ui/reset.png";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Returning false makes performAction run directly on the invoking thread, not in a
        // background task.
        return false;
    }
}
