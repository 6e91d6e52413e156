/* Stand-in for Oracle's oracle.hooks.Hook: a hook point of a server protocol, where extensions add named hooks. */
package oracle.hooks;

import java.util.LinkedHashMap;
import java.util.Map;

/** A hook point of a server protocol: the named hooks that the server calls at that point. */
public class Hook {
  private final Map<String, Edit1> hooks = new LinkedHashMap<String, Edit1>();

  /** A hook that is given one value and returns it, possibly changed. */
  public interface Edit1 {
    Object execute(Object obj);
  }

  /** Adds a named hook, in place of any of that name. */
  public void addHook(String name, Edit1 hook) {
    hooks.put(name, hook);
  }

  /** Called by the server at the hook point: runs the hooks in the order added, each given what the last returned. */
  public Object execute(Object obj) {
    for (Edit1 hook : hooks.values()) {
      obj = hook.execute(obj);
    }
    return obj;
  }
}
