/* Stand-in for Oracle's oracle.hooks.Extension: an extension that adds hooks to the protocols of a server. */
package oracle.hooks;

/** An extension that adds hooks to the hook points of the protocols it depends on. */
public interface Extension {

  /** Adds the extension's hooks. */
  void activate(String[] configArgs);
}
