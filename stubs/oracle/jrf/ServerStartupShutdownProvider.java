/*
 * Stand-in for Oracle JRF's oracle.jrf.ServerStartupShutdownProvider: the
 * base of the classes that the server runs when it starts.
 */
package oracle.jrf;

public abstract class ServerStartupShutdownProvider {
  public abstract void startup();
}
