/*
 * Collects shared constants for the web services server runtime. All QName constants share the
 * ORACLE_WS_RUNTIME namespace and differ only in their local part. QName equality compares both
 * namespace and local part, so a name with the right local part in another namespace does not
 * match. The remaining constants are plain strings: property keys, a servlet name suffix, header
 * names and an init parameter name.
 */
package oracle.j2ee.ws.server;

import javax.xml.namespace.QName;

public class ServerConstants {
  public static final String ORACLE_WS_RUNTIME =
    "http://www.oracle.com/xml/ns/jax-rpc/ri/runtime";
  public static final QName QNAME_STORED_PROCEDURE_DB_JNDI_NAME =
    new QName(ORACLE_WS_RUNTIME, "databaseJndiName");
  public static final QName QNAME_EJB_JNDI_NAME =
    new QName(ORACLE_WS_RUNTIME, "ejbJndiName");
  public static final QName QNAME_CORBA_ORB_INITIAL_HOST =
    new QName(ORACLE_WS_RUNTIME, "ORBInitialHost");
  public static final QName QNAME_CORBA_ORB_INITIAL_PORT =
    new QName(ORACLE_WS_RUNTIME, "ORBInitialPort");
  public static final QName QNAME_CORBA_ORB_DEFAULT_INIT_REF =
    new QName(ORACLE_WS_RUNTIME, "ORBDefaultInitRef");
  public static final QName QNAME_CORBA_ORB_INIT_REF =
    new QName(ORACLE_WS_RUNTIME, "ORBInitRef");
  public static final QName QNAME_CORBA_NAME_URL =
    new QName(ORACLE_WS_RUNTIME, "corbanameURL");
  public static final QName QNAME_CORBA_OBJECT_PATH =
    new QName(ORACLE_WS_RUNTIME, "corbaObjectPath");
  /**
   * The names from here through TOPIC_SUBSCRIPTION_NAME cover a connection factory, queue and
   * topic reference, a reply-to variant of each of these three, and a topic subscription name.
   */
  public static final QName FACTORY_NAME_PROP =
      new QName(ORACLE_WS_RUNTIME, "connection-factory-resource-ref");
  public static final QName QUEUE_RESOURCE_REF_PROP =
      new QName(ORACLE_WS_RUNTIME, "queue-resource-ref");
  public static final QName TOPIC_RESOURCE_REF_PROP =
      new QName(ORACLE_WS_RUNTIME, "topic-resource-ref");
  public static final QName RETURN_FACTORY_NAME_PROP =
      new QName(ORACLE_WS_RUNTIME, "reply-to-connection-factory-resource-ref");
  public static final QName RETURN_QUEUE_RESOURCE_REF_PROP =
      new QName(ORACLE_WS_RUNTIME, "reply-to-queue-resource-ref");
  public static final QName RETURN_TOPIC_RESOURCE_REF_PROP =
      new QName(ORACLE_WS_RUNTIME, "reply-to-topic-resource-ref");
  public static final QName TOPIC_SUBSCRIPTION_NAME =
      new QName(ORACLE_WS_RUNTIME, "topic-subscription-name");
  public static final QName OPERATION =
    new QName(ORACLE_WS_RUNTIME, "operation");
  public static final QName RECEIVE_TIMEOUT =
    new QName(ORACLE_WS_RUNTIME, "receive-timeout");
  /**
   * The four local names prefixed "jms-" cover delivery mode, priority, expiration and message
   * type.
   */
  public static final QName DELIVERY_MODE =
    new QName(ORACLE_WS_RUNTIME, "jms-delivery-mode");
  public static final QName PRIORITY =
    new QName(ORACLE_WS_RUNTIME, "jms-priority");
  public static final QName EXPIRATION =
    new QName(ORACLE_WS_RUNTIME, "jms-expiration");
  public static final QName MESSAGE_TYPE =
    new QName(ORACLE_WS_RUNTIME, "jms-message-type");
  
  /**
   * These are plain string keys, not QNames, so they are matched by string equality alone.
   */
  public static final String JAXRPC_SERVICE_IMPL_PROPERTY_NAME =
    "oracle.webservices.jaxrpc.ServiceImpl";
  
  public static final String JAXRPC_SERVICE_INTERFACE_PROPERTY_NAME =
    "oracle.webservices.jaxrpc.ServiceInterface";

  public static final String IMPORT_SCHEMA_URI_ATTRIBUTE_NAME =
    "oracle.webservices.provider.import.schema.uri";
  
  public static final String WS_FORWARD_SERVLET_NAME_SUFFIX =
    "WSForward";
  
  public final static String HEADER_WL_PATH_TRIM = "WL-PATH-TRIM";
  public final static String HEADER_WL_PATH_PREPEND = "WL-PATH-PREPEND";
  
  /**
   * Name of the init parameter that associates an implementation of
   * SOAPLifeCycleListener with the current implementation.
   */
  public final static String  WS_LIFE_CYCLE_INIT_PARAMETER_NAME = "com.oracle.webservices.api.lifecycle.SOAPLifeCycleListener";
  
}
