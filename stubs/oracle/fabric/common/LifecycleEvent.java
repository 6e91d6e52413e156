/* Stand-in for the SOA fabric's oracle.fabric.common.LifecycleEvent: a life-cycle event sent to interceptors. */
package oracle.fabric.common;

/**
 * An event in the life of an interceptor chain, such as its start or stop.
 */
public interface LifecycleEvent {
}
