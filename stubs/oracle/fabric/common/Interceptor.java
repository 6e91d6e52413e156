/* Stand-in for the SOA fabric's oracle.fabric.common.Interceptor: one step of a message interceptor chain. */
package oracle.fabric.common;

/**
 * Handles the request, response and fault of a message. Each process method
 * returns whether message processing goes on.
 *
 * @param <T> the message type
 */
public interface Interceptor<T> {
  boolean processRequest(InterceptorContext<T> context);

  boolean processResponse(InterceptorContext<T> context);

  boolean processFault(InterceptorContext<T> context);

  void setProperty(String name, Object value);

  void init();
}
