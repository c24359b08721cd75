/*
 * Starts a debugger session of type "DOP" through the debugger manager and passes only when
 * something prints "sessionAdded" to standard error while the session starts.
 */
package cz.jalnovo.dop.nbmodule.dbg;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.netbeans.api.debugger.DebuggerInfo;
import org.netbeans.api.debugger.DebuggerManager;
import org.netbeans.spi.debugger.SessionProvider;

public class SessionListenerTest {

    @Test
    public void hearsNewDebuggerSession() throws Exception {
        SessionProvider provider = new SessionProvider() {
            public String getSessionName() {
                return "DOP";
            }

            public String getLocationName() {
                return "localhost";
            }

            public String getTypeID() {
                return "DOP";
            }

            // The provider offers no services, so the session carries only its name, location and
            // type.
            public Object[] getServices() {
                return new Object[0];
            }
        };
        // Standard error is swapped for a buffer so the message can be read, and restored in
        // finally so later output is not lost when startDebugging throws.
        PrintStream err = System.err;
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        System.setErr(new PrintStream(heard, true));
        try {
            DebuggerManager.getDebuggerManager().startDebugging(DebuggerInfo.create("DOP", new Object[] {provider}));
        } finally {
            System.setErr(err);
        }
        assertTrue(heard.toString(), heard.toString().contains("sessionAdded"));
    }
}
