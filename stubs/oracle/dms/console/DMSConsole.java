/* Stand-in for Oracle DMS's oracle.dms.console.DMSConsole: the monitoring system's entry point; it keeps a plain tree of nouns. */
package oracle.dms.console;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The entry point of the monitoring system, handing out its factories. The
 * noun factory keeps the names and types of the nouns it made; the sensor
 * factories make nothing, as no monitoring system gathers metrics here.
 */
public class DMSConsole {
  private static final DMSConsole CONSOLE = new DMSConsole();

  private final Map<String, String> nouns = new ConcurrentHashMap<String, String>();

  private final NounFactoryIntf nounFactory = new NounFactoryIntf() {
    public Object get(String name) {
      return nouns.containsKey(name) ? name : null;
    }

    public Object create(String name, String type) {
      nouns.put(name, type);
      return name;
    }
  };

  private final PhaseEventFactoryIntf phaseEventFactory = new PhaseEventFactoryIntf() {
  };

  private final StateFactoryIntf stateFactory = new StateFactoryIntf() {
  };

  private final EventFactoryIntf eventFactory = new EventFactoryIntf() {
  };

  public static DMSConsole getConsole() {
    return CONSOLE;
  }

  public NounFactoryIntf getNounFactory() {
    return nounFactory;
  }

  public PhaseEventFactoryIntf getPhaseEventFactory() {
    return phaseEventFactory;
  }

  public StateFactoryIntf getStateFactory() {
    return stateFactory;
  }

  public EventFactoryIntf getEventFactory() {
    return eventFactory;
  }
}
