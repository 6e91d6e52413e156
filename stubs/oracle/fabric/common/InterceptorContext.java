/* Stand-in for the SOA fabric's oracle.fabric.common.InterceptorContext: the message and properties an interceptor works on. */
package oracle.fabric.common;

/**
 * The message exchange that an {@link Interceptor} sees: the request, the
 * response it may set, and named properties.
 *
 * @param <T> the message type
 */
public interface InterceptorContext<T> {
  T getRequestMessage();

  T getResponseMessage();

  void setResponseMessage(T message);

  Object getProperty(String name);

  void setProperty(String name, Object value);
}
