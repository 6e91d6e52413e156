/* Stand-in for Oracle DMS's oracle.dms.console.PhaseEventFactoryIntf: makes phase-event sensors. */
package oracle.dms.console;

/**
 * Makes phase-event sensors, which time phases of work.
 */
public interface PhaseEventFactoryIntf {
}
