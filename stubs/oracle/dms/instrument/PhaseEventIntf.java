/* Stand-in for Oracle DMS's oracle.dms.instrument.PhaseEventIntf: a sensor that times a phase of work. */
package oracle.dms.instrument;

/**
 * Times a phase of work: start returns a token that stop or abort is given.
 */
public interface PhaseEventIntf {
  long start();

  void stop(long token);

  void abort(long token);
}
