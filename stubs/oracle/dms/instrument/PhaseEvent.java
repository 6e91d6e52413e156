/* Stand-in for Oracle DMS's oracle.dms.instrument.PhaseEvent: a sensor that times a phase of work; no metrics are gathered here. */
package oracle.dms.instrument;

/**
 * Times a phase of work. The token of a phase is its start time; as no
 * monitoring system gathers metrics here, the end of a phase is not kept.
 */
public class PhaseEvent implements PhaseEventIntf {
  public long start() {
    return System.nanoTime();
  }

  public void stop(long token) {
  }

  public void abort(long token) {
  }

  /** Removes the sensor from the monitoring tree. */
  public void destroy() {
  }
}
