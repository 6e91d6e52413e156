/*
 * Stand-in for Oracle JRF's oracle.jrf.PortabilityLayerException, thrown when
 * the server platform cannot be determined.
 */
package oracle.jrf;

public class PortabilityLayerException extends Exception {
}
