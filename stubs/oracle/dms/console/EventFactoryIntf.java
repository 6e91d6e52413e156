/* Stand-in for Oracle DMS's oracle.dms.console.EventFactoryIntf: makes event sensors. */
package oracle.dms.console;

/**
 * Makes event sensors, which count occurrences.
 */
public interface EventFactoryIntf {
}
