/* Stand-in for Oracle DMS's oracle.dms.console.NounFactoryIntf: makes and finds the nouns of the metric tree. */
package oracle.dms.console;

/**
 * Makes and finds nouns, the named nodes of the monitoring tree.
 */
public interface NounFactoryIntf {
  /** Returns the noun of that name, or null. */
  Object get(String name);

  /** Makes the noun of that name and type. */
  Object create(String name, String type);
}
