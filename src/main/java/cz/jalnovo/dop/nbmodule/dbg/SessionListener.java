/*
 * Listens for debugger sessions being added or removed, prints a not-implemented notice to
 * standard error for each, then passes the event on to the adapter's default handling.
 */
package cz.jalnovo.dop.nbmodule.dbg;

import org.netbeans.api.debugger.DebuggerManagerAdapter;

/**
 * Debugger manager listener for session changes; currently only reports them.
 *
 */
public class SessionListener extends DebuggerManagerAdapter
{
  
  @Override
  public void sessionAdded(org.netbeans.api.debugger.Session session)
  {
    System.err.println("sessionAdded not implement now!");
    super.sessionAdded( session );
  };

  @Override
  public void sessionRemoved(org.netbeans.api.debugger.Session session)
  {
    System.err.println("sessionRemoved not implement now!");
    super.sessionRemoved( session );
  };
  
};
