/*
 * Builds the endpoint's runtime metadata in a fixed order: buildRuntimeModel creates the metadata,
 * applies the endpoint settings and fixes the target namespace, runs each operation method through
 * one OperationMappingModeler, and then calls postModeling. The namespace is set before any
 * operation is modeled, so getTargetNamespace already returns it during that step. Subclasses can
 * replace the metadata, the operation modeler or the final step through createModel,
 * createOperationModeler and postModeling.
 */
package oracle.j2ee.ws.common.jaxws.runtime;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.ws.Provider;
import javax.xml.ws.WebServiceProvider;

import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.jaxws.WebServiceAttributes;
import oracle.j2ee.ws.common.metadata.EndpointAttributes;

/**
 * Builds the runtime model of an endpoint from its classes: the endpoint
 * settings, then one operation per Java method of its contract (the endpoint
 * interface, or the public methods of the bean and of its @WebService
 * superclasses, or the invoke method of a Provider).
 */
public class ServiceEndpointRuntimeModeler {
  protected final ServiceEndpointInfo endpointInfo;
  protected final ClassLoader classLoader;
  /**
   * Set by buildRuntimeModel, together with wsAttribs; both are null until it runs.
   */
  protected ServiceEndpointRuntimeMetadata runtimeMetadata;
  protected WebServiceAttributes wsAttribs;
  private String targetNamespace;

  public ServiceEndpointRuntimeModeler(ServiceEndpointInfo endpointInfo, ClassLoader classLoader) {
    this.endpointInfo = endpointInfo;
    this.classLoader = classLoader;
  }

  public ServiceEndpointRuntimeMetadata buildRuntimeModel() {
    runtimeMetadata = createModel();
    wsAttribs = new WebServiceAttributes(endpointInfo.getEndpointBeanClass());
    processAnnotation();
    OperationMappingModeler operationModeler = createOperationModeler();
    // One modeler serves all methods, and its operation field is read right after each
    // processMethod call, so it must be added before the next method overwrites it.
    for (Method m : getOperationMethods()) {
      operationModeler.processMethod(m);
      runtimeMetadata.addOperationMapping(operationModeler.operation);
    }
    postModeling();
    return runtimeMetadata;
  }

  protected ServiceEndpointRuntimeMetadata createModel() {
    return new ServiceEndpointRuntimeMetadata(endpointInfo);
  }

  protected OperationMappingModeler createOperationModeler() {
    return new OperationMappingModeler(this);
  }

  /** Takes the endpoint settings: the enveloping style and MTOM the deployment gives, the target namespace. */
  protected void processAnnotation() {
    // A deployment value is applied only when present; null leaves the metadata's own default.
    if (endpointInfo.getEnvelopingStyle() != null) {
      runtimeMetadata.setEnvelopingStyle(endpointInfo.getEnvelopingStyle());
    }
    if (endpointInfo.getMtomEnabled() != null) {
      runtimeMetadata.setMTOMEnabled(endpointInfo.getMtomEnabled().booleanValue());
    }
    Class<?> contract = getContractClass();
    WebService ws = contract.getAnnotation(WebService.class);
    WebServiceProvider provider = contract.getAnnotation(WebServiceProvider.class);
    // An empty targetNamespace in an annotation counts as unset, so the check falls through to
    // @WebServiceProvider and then to the default derived from the contract class.
    if (ws != null && ws.targetNamespace().length() > 0) {
      targetNamespace = ws.targetNamespace();
    } else if (provider != null && provider.targetNamespace().length() > 0) {
      targetNamespace = provider.targetNamespace();
    } else {
      targetNamespace = EndpointAttributes.defaultNamespace(contract);
    }
  }

  /** Called once the operations are modeled. */
  protected void postModeling() {
  }

  /** The annotation on the contract class (the endpoint interface, else the bean), or null. */
  protected Annotation getAnnotation(Class<? extends Annotation> type) {
    return getContractClass().getAnnotation(type);
  }

  /** The namespace of the endpoint's WSDL names. */
  public String getTargetNamespace() {
    return targetNamespace;
  }

  private Class<?> getContractClass() {
    if (endpointInfo.getEndpointInterfaceClass() != null) {
      return endpointInfo.getEndpointInterfaceClass();
    }
    return endpointInfo.getEndpointBeanClass();
  }

  private List<Method> getOperationMethods() {
    List<Method> methods = new ArrayList<Method>();
    Class<?> sei = endpointInfo.getEndpointInterfaceClass();
    // With an endpoint interface, every public method it has or inherits becomes an operation,
    // with none of the bean filters below.
    if (sei != null) {
      for (Method m : sei.getMethods()) {
        methods.add(m);
      }
      return methods;
    }
    Class<?> bean = endpointInfo.getEndpointBeanClass();
    boolean provider = Provider.class.isAssignableFrom(bean);
    // Walks from the bean up to Object. A superclass contributes methods only if it carries
    // @WebService, or when the bean is a Provider.
    for (Class<?> c = bean; c != null && c != Object.class; c = c.getSuperclass()) {
      if (c != bean && !c.isAnnotationPresent(WebService.class) && !provider) {
        continue;
      }
      for (Method m : c.getDeclaredMethods()) {
        int mod = m.getModifiers();
        // Non-public, static, bridge and synthetic methods never become operations.
        if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || m.isBridge() || m.isSynthetic()) {
          continue;
        }
        WebMethod wm = m.getAnnotation(WebMethod.class);
        if (wm != null && wm.exclude()) {
          continue;
        }
        // For a Provider, only a one-argument invoke is kept.
        if (provider && !(m.getName().equals("invoke") && m.getParameterTypes().length == 1)) {
          continue;
        }
        // Subclasses are visited first, so an override hides the superclass method. For example,
        // foo(String) declared in both the bean and its @WebService parent yields only the bean's
        // foo.
        if (!overridden(methods, m)) {
          methods.add(m);
        }
      }
    }
    return methods;
  }

  /**
   * Matches name and parameter types only; return types are not compared.
   */
  private static boolean overridden(List<Method> methods, Method m) {
    for (Method other : methods) {
      if (other.getName().equals(m.getName())
          && java.util.Arrays.equals(other.getParameterTypes(), m.getParameterTypes())) {
        return true;
      }
    }
    return false;
  }
}
