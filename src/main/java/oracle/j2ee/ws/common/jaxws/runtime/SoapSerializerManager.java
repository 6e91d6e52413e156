package oracle.j2ee.ws.common.jaxws.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;

/**
 * A pool of the serializers of one kind for an endpoint: a serializer is
 * taken for an invocation and given back (recycled) after it.
 */
public class SoapSerializerManager<T extends SoapInvocationSerializer> {
  private final Class<T> serializerClass;
  private final ServiceEndpointRuntimeMetadata metadata;
  private final ConcurrentLinkedQueue<T> pool = new ConcurrentLinkedQueue<T>();

  public SoapSerializerManager(Class<T> serializerClass, ServiceEndpointRuntimeMetadata metadata) {
    this.serializerClass = serializerClass;
    this.metadata = metadata;
  }

  /** A serializer for an invocation whose message context has the properties. */
  public T getSerializer(Map<String, Object> properties) throws DatabindingException {
    // A pooled serializer is reused when there is one; otherwise a new one is created. The pool
    // has no size bound.
    T serializer = pool.poll();
    if (serializer == null) {
      try {
        // The serializer class needs an accessible no-argument constructor.
        serializer = serializerClass.newInstance();
      } catch (InstantiationException e) {
        throw new DatabindingException("Cannot create the serializer " + serializerClass.getName(), e);
      } catch (IllegalAccessException e) {
        throw new DatabindingException("Cannot create the serializer " + serializerClass.getName(), e);
      }
    }
    // init runs on every take, pooled serializers included, so each one carries this invocation's
    // properties.
    serializer.init(metadata, properties);
    return serializer;
  }

  public void recycle(T serializer) {
    // The serializer's own recycle() is not called here.
    pool.offer(serializer);
  }
}
