package oracle.j2ee.ws.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.webservices.WebServiceEndpointInfo;

/**
 * Runtime facts about deployed endpoints that the descriptors do not hold:
 * the management MBeans of each endpoint (port and operations), and what
 * kind of state its implementation keeps.
 */
public class WebServicesDescriptorRuntime {
  /**
   * Weak keys, so a registered MBean does not keep an endpoint reachable. Synchronized maps, since
   * several threads read and write them.
   */
  private static final Map<WebServiceEndpointInfo, WebServicePort> portMbeans =
    Collections.synchronizedMap(new WeakHashMap<WebServiceEndpointInfo, WebServicePort>());
  private static final Map<WebServiceEndpointInfo, Map<String, WebServiceOperation>> operationMbeans =
    Collections.synchronizedMap(new WeakHashMap<WebServiceEndpointInfo, Map<String, WebServiceOperation>>());

  /** The port MBean of the endpoint, or null if none is registered. */
  public static WebServicePort getMbean(WebServiceEndpointInfo endpoint) {
    return portMbeans.get(endpoint);
  }

  public static void setMbean(WebServiceEndpointInfo endpoint, WebServicePort mbean) {
    portMbeans.put(endpoint, mbean);
  }

  /** The MBean of the endpoint's operation of that (local) name, or null. */
  public static WebServiceOperation getMbean(WebServiceEndpointInfo endpoint, String operationName) {
    Map<String, WebServiceOperation> operations = operationMbeans.get(endpoint);
    return operations == null ? null : operations.get(operationName);
  }

  /** Adds the MBean of one of the endpoint's operations. */
  public static void addMbean(WebServiceEndpointInfo endpoint, WebServiceOperation mbean) {
    // Locks the synchronized map itself so that get-then-put of an endpoint's inner map is atomic;
    // the inner HashMap is written only under this lock.
    synchronized (operationMbeans) {
      Map<String, WebServiceOperation> operations = operationMbeans.get(endpoint);
      if (operations == null) {
        operations = new HashMap<String, WebServiceOperation>();
        operationMbeans.put(endpoint, operations);
      }
      // A second MBean with the same operation name replaces the first.
      operations.put(mbean.getOperationName(), mbean);
    }
  }

  /**
   * Whether the endpoint is a stateful java implementation: a java
   * implementor (the default type) with a scope ("session", "call", ...).
   */
  public static boolean isStateful(WebServiceEndpoint endpoint) {
    String type = endpoint.getImplementorType();
    // A missing implementor type counts as java. Any non-null scope value counts as stateful.
    return (type == null || type.equals("java")) && getScope(endpoint) != null;
  }

  /** Whether the endpoint is a database implementation with a scope, kept per session. */
  public static boolean isSessionDatabase(WebServiceEndpoint endpoint) {
    return "database".equals(endpoint.getImplementorType()) && getScope(endpoint) != null;
  }

  private static String getScope(WebServiceEndpoint endpoint) {
    // The scope parameter must be a String, or this cast fails.
    return (String) endpoint.getImplementorParamMap().get("scope");
  }
}
