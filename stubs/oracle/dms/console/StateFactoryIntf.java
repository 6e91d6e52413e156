/* Stand-in for Oracle DMS's oracle.dms.console.StateFactoryIntf: makes state sensors. */
package oracle.dms.console;

/**
 * Makes state sensors, which hold a value.
 */
public interface StateFactoryIntf {
}
