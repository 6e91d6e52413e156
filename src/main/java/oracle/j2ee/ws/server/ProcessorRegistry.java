/*
 * Keeps one process-wide, lazily created registry that maps endpoint addresses to the web service
 * processor serving them, and each processor to its class loader. register stores the processor
 * under the endpoint's address URI and its sub-context URI, skipping either one when it is null.
 * deRegister removes both keys and the class-loader entry. Every read and write of both maps locks
 * the URI map, so the two maps change together.
 */
package oracle.j2ee.ws.server;

import java.util.HashMap;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * The ProcessorRegistry is the registration point of Web Service
 * processors. It maps endpoint address URIs to their processor and
 * each processor to the class loader it was registered with.
 */
public class ProcessorRegistry
{
  private HashMap uriRegistry = new HashMap();
  private HashMap classLoaderRegistry;
  /**
   * Because the field is volatile, getInstance can skip the lock once the registry exists. The
   * second check inside the lock stops concurrent first callers from creating two registries.
   */
  private static volatile ProcessorRegistry instance = null;

  private ProcessorRegistry()
  {
    classLoaderRegistry = new HashMap();
  }

  public static ProcessorRegistry getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    synchronized (ProcessorRegistry.class)
    {
      if (instance == null)
      {
        instance = new ProcessorRegistry();
      }
    }
    return instance;
  }

  public void register(WebServiceEndpoint webServiceEndpoint, WebServiceProcessor processor, ClassLoader classLoader)
  {
    String endpointAddressURI = webServiceEndpoint.getEndpointAddressURI();
    String endpointAddressSubContextUri = webServiceEndpoint.getEndpointAddressSubContextUri();
    register(endpointAddressURI, endpointAddressSubContextUri, processor, classLoader);
  }
  public void register(String endpointAddressURI, String endpointAddressSubContextUri, WebServiceProcessor processor, ClassLoader classLoader)
  {
    synchronized (uriRegistry)
    {
      if (endpointAddressURI != null)
      {
         uriRegistry.put(endpointAddressURI, processor);
      }
      if (endpointAddressSubContextUri != null)
      {
         uriRegistry.put(endpointAddressSubContextUri, processor);
      }
      // Registering again under the same URI replaces its processor. The old processor keeps its
      // class-loader entry until deRegister is called for it.
      classLoaderRegistry.put(processor, classLoader);
    }
  }

  public void deRegister(WebServiceEndpoint webServiceEndpoint, WebServiceProcessor processor)
  {
    String endpointAddressURI = webServiceEndpoint.getEndpointAddressURI();
    String endpointAddressSubContextUri = webServiceEndpoint.getEndpointAddressSubContextUri();
    deRegister(endpointAddressURI, endpointAddressSubContextUri, processor);
  }
  
  public void deRegister(String endpointAddressURI, String endpointAddressSubContextUri, WebServiceProcessor processor) {
    synchronized (uriRegistry) {
      // A null address removes nothing, since register never stores a null key.
      uriRegistry.remove(endpointAddressURI);
      uriRegistry.remove(endpointAddressSubContextUri);
      classLoaderRegistry.remove(processor);
    }
  }

  public WebServiceProcessor getWebServiceProcessor(String uri) {
    synchronized (uriRegistry) {
      // Matches the exact URI string and returns null when nothing is registered under it.
      return (WebServiceProcessor) uriRegistry.get(uri);
    }
  }

  public ClassLoader getClassLoader(WebServiceProcessor webserviceProcessor)
  {
    synchronized (uriRegistry) {
      return (ClassLoader) classLoaderRegistry.get(webserviceProcessor);
    }
  }
}
