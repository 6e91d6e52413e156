/*
 * Exposes plain Java classes and EJBs as SOAP endpoints by passing request and response payloads
 * through SDO. During init, a config file maps each "service:port" name to an implementation class
 * name or a JNDI EJB reference. Each WSDL under /WEB-INF/wsdl/ then has its inline schemas defined
 * as SDO types, and each addressed port is registered with the provider config and keyed in
 * _seiMap by the path of its soap:address. processMessage turns the body payload into a DataObject
 * and spreads its properties into arguments. It then calls a public method chosen by operation
 * name and argument count, and wraps any non-null result in a "...ResponseElement" SDO inside a
 * new SOAP message of the request's version. init must run first, because _seiMap is filled only
 * while WSDLs are processed.
 */
package oracle.j2ee.ws.server.provider;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.helper.XSDHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletContext;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.Provider;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;
import oracle.webservices.soap.VersionedMessageFactory;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLElement;

import org.eclipse.persistence.sdo.SDOConstants;
import org.eclipse.persistence.sdo.helper.DefaultSchemaResolver;
import org.eclipse.persistence.sdo.helper.SDOXSDHelper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@Deprecated
public class SDOProvider implements Provider {
  /**
   * Maps a request URI path such as "/ctx/Echo" to either an implementation class name or
   * "java:comp/env/" plus an EJB ref name; written only during init and read on each request.
   */
  private Map _seiMap = new HashMap();

  private static final String CONFIG_XML = "/WEB-INF/sdo-provider-config.xml";
  private static final String SERVICE = "service";
  private static final String NAME_SPACE_URI = "namespaceURI";
  private static final String SERVICE_NAME = "localpart";
  private static final String PORT_INFO = "port-info";
  private static final String PORT_NAME = "name";
  private static final String SERVICE_IMPL_CLASS = "service-implementation-class";
  private static final String EJB_REF_NAME = "ejb-ref-name";
  private static final String EJB_REF_PREFIX = "java:comp/env/";
  /**
   * Methods whose signature exists on any of these types are treated as container or Object
   * methods, not operations (see isServiceOperation).
   */
  private static final Class[] CONTAINER_TYPES = { Object.class, EJBObject.class, EJBLocalObject.class };

  public SDOProvider() {
  }

  /**
   * The config map is parsed before any WSDL so processWsdl can check every addressed port against
   * it; a missing or empty /WEB-INF/wsdl/ directory fails init, and other exceptions are wrapped
   * as ProviderException.
   */
  public void init(ProviderConfig config) throws ProviderException {
    ServletContext servletContext = (ServletContext)config.getContainerContext();
    Map servicePortSEIMap = parseConfigXml(servletContext);

    try {
      Set paths = servletContext.getResourcePaths("/WEB-INF/wsdl/");
      if (paths == null || paths.isEmpty()) {
        throw new ProviderException("No WSDL found");
      }
      Iterator it = paths.iterator();

      while (it.hasNext()) {
        String wsdlPath = (String)it.next();
        // Only the exact suffixes ".wsdl" and ".WSDL" are matched; other files in the directory
        // are skipped.
        if ((wsdlPath.endsWith(".wsdl")) || (wsdlPath.endsWith(".WSDL"))) {
          processWsdl(wsdlPath, servletContext, config, servicePortSEIMap);
        }
      }
    } catch (MalformedURLException me) {
      throw new ProviderException(me);
    } catch (WSDLException we) {
      throw new ProviderException(we);
    } catch (IOException ie) {
      throw new ProviderException(ie);
    } catch (ProviderException pe) {
      throw pe;
    } catch (Exception e) {
      throw new ProviderException(e);
    }
  }

  public SOAPMessage processMessage(SOAPMessage request, MessageContext messageContext) throws ProviderException {
    String operationName = null;
    String uri = (String)messageContext.getProperty("transport.http.requestUri");
    SOAPElement reqBody = null;
    String reqNsUri = null;
    String reqElementName = null;
    Object[] arguments;

    // convert SOAP element to SDO
    try {
      reqBody = request.getSOAPBody();
      Iterator childNodes = reqBody.getChildElements();
      SOAPElement payload = null;
      // If the body has several element children, the loop keeps the last one as the payload.
      while (childNodes.hasNext()) {
        Object node = childNodes.next();
        if (node instanceof SOAPElement) {
          payload = (SOAPElement)node;
        }
      }
      if (payload == null) {
        throw new ProviderException("Missing SOAP body!");
      }

      reqNsUri = payload.getNamespaceURI();
      reqElementName = payload.getLocalName();
      // The operation name drops a trailing "Element" (7 characters), so a payload "addElement"
      // maps to operation "add", while "add" stays "add".
      if (reqElementName.endsWith("Element")) {
        operationName = reqElementName.substring(0, reqElementName.length() - 7);
      } else {
        operationName = reqElementName;
      }

      DataObject requestDO = convertElementToSDO(payload);

      // construct argument parameters from SDO
      List properties = requestDO.getType().getProperties();
      // Argument order follows the SDO type's property order, and findMethod matches only name and
      // count, so this order must equal the target method's parameter order.
      arguments = new Object[properties.size()];
      for (int i = 0; i < properties.size(); i++) {
        Property property = (Property)properties.get(i);
        if (property.isMany()) {
          List list = requestDO.getList(property);
          // A many-valued property is copied into a new ArrayList, so the method gets a plain List
          // rather than the DataObject's own list.
          arguments[i] = new ArrayList(list);
        }
        else if (property.getType().equals(SDOConstants.SDO_INTEGER)) {
          arguments[i] = requestDO.getBigInteger(property);
        }
        else if (property.getType().equals(SDOConstants.SDO_INT)) {
          // getInt returns a primitive that is boxed to Integer here; reflection unboxes it again
          // for an int parameter.
          arguments[i] = requestDO.getInt(property);
        } else {
          arguments[i] = requestDO.get(property);
        }
      }
    } catch (SOAPException se) {
      throw new ProviderException(se);
    } catch (ProviderException pe) {
      throw pe;
    } catch (Exception e) {
      throw new ProviderException(e);
    }

    // The lookup key is the raw request URI, which must equal the path getRequestURI took from the
    // port's soap:address, e.g. "/ctx/Echo".
    String sei = (String)_seiMap.get(uri);
    if (sei == null) {
      throw new ProviderException("No service implementation interface found for SOAP address " + uri);
    }

    if (sei.startsWith(EJB_REF_PREFIX)) {
      try {
        Context context = new InitialContext();
        // Removes the 14-character "java:comp/env/" marker added by parseConfigXml, and the
        // remainder is the name passed to lookup.
        String ejbRef = sei.substring(EJB_REF_PREFIX.length()); // strip prefix
        Object ejbHome = context.lookup(ejbRef);
        Object ejbObject = null;
        // For a remote EJB home, the home is narrowed and its no-argument create is called to get
        // a bean instance; any other looked-up object is used directly as the target.
        if (ejbHome instanceof EJBHome) //If type is EJB 2.0
        {
          EJBMetaData ejbMetaData = ((EJBHome)ejbHome).getEJBMetaData();
          Class homeClass = ejbMetaData.getHomeInterfaceClass();
          Object home = PortableRemoteObject.narrow(ejbHome, homeClass);
          Method createMethod = homeClass.getMethod("create", (Class[])null);
          ejbObject = (EJBObject)createMethod.invoke(home, (Object[])null);
        } else {
          ejbObject = ejbHome;
        }
        Class ejbClass = ejbObject.getClass();
        // The method is searched on the runtime class of the bean object, so isServiceOperation
        // must filter out EJBObject and Object methods with matching names.
        Method ejbMethod = findMethod(arguments, ejbClass, operationName);
        if (ejbMethod == null) {
          throw new Exception("Method " + operationName + " not found in EJB " + ejbObject.getClass());
        }
        Object retValue = ejbMethod.invoke(ejbObject, arguments);
        if (retValue == null) {
          // Method.invoke returns null for void methods as well, so those produce no response
          // message either.
          return null;
        } else {
          return createReturnMessage(retValue, reqNsUri, operationName, request, reqBody, messageContext.getResponseSoapXml());
        }
      } catch (Exception e) {
        throw new ProviderException(e);
      }
    } else {
      try {
        // The class is loaded and initialized through the thread's context class loader, so it
        // must be visible to the web application.
        Class cls = Class.forName(sei,
        true, Thread.currentThread().getContextClassLoader());

        Method method = findMethod(arguments, cls, operationName);
        if (method == null) {
          throw new Exception("Method " + operationName + " not found in service implementation class " + cls.getName());
        }

        // A fresh instance is built for every request, so the class needs a public no-argument
        // constructor; getConstructor throws NoSuchMethodException otherwise, which becomes a
        // ProviderException.
        Constructor constr = cls.getConstructor(null);
        if (constr == null) {
          throw new Exception("Class " + sei + " has no default constructor!");
        }

        Object obj = constr.newInstance(null);

        Object retValue = method.invoke(obj, arguments);

        if (retValue == null) {
          return null;
        } else {
          return createReturnMessage(retValue, reqNsUri, operationName, request, reqBody, messageContext.getResponseSoapXml());
        }
      } catch (Exception e) {
        throw new ProviderException(e);
      }
    }
  }

  public void destroy() throws ProviderException {
  }

  /**
   * Returns keys made from QName.toString plus ":" plus the port name, e.g. namespaceURI "urn:x",
   * localpart "Svc", port "P" gives "{urn:x}Svc:P"; processWsdl builds its keys the same way from
   * the WSDL, so the two must agree.
   */
  private Map parseConfigXml(ServletContext servletContext) throws ProviderException {
    Map servicePortSEIMap = new HashMap();

    try {
      XMLParser parser = new XMLParser(servletContext.getResource(CONFIG_XML));

      NodeList services = parser.getDocument().getElementsByTagName(SERVICE);
      for (int i = 0; i < services.getLength(); i++) {
        Element service = (Element)services.item(i);
        QName serviceName =
          new QName(service.getAttribute(NAME_SPACE_URI), service.getAttribute(SERVICE_NAME));
        // getElementsByTagName searches all descendants, not only direct children.
        NodeList ports = service.getElementsByTagName(PORT_INFO);
        for (int j = 0; j < ports.getLength(); j++) {
          Element port = (Element)ports.item(j);

          String portName = port.getAttribute(PORT_NAME);
          String servicePortName = serviceName + ":" + portName;

          // a port is implemented either by a service implementation class
          // or by an EJB reference
          NodeList implNL = port.getElementsByTagName(SERVICE_IMPL_CLASS);
          // A service-implementation-class wins over an ejb-ref-name, and only the first element
          // of either kind is read; a port with neither fails the whole parse.
          if (implNL == null || implNL.getLength() == 0) {
            NodeList ejbNL = port.getElementsByTagName(EJB_REF_NAME);
            if (ejbNL == null || ejbNL.getLength() == 0) {
              throw new Exception("No service implementation class OR ejb found for service " + serviceName + " port " + port.getAttribute(PORT_NAME));
            }
            Element ejbRef = (Element)ejbNL.item(0);
            String ejbRefName = XMLUtil.getElementValue(ejbRef);
            servicePortSEIMap.put(servicePortName, EJB_REF_PREFIX + ejbRefName);
          } else {
            Element serviceImpl = (Element)implNL.item(0);
            String serviceImplClass = XMLUtil.getElementValue(serviceImpl);
            servicePortSEIMap.put(servicePortName, serviceImplClass);
          }
        }
      }
    } catch (Exception e) {
      // Every failure, including a missing config file, is reported as a ProviderException
      // carrying only the original message.
      throw new ProviderException("Failed to parser " + CONFIG_XML + ":" + e.getMessage());
    }
    return servicePortSEIMap;
  }

  private void processWsdl(String wsdlPath, ServletContext servletContext, ProviderConfig config, Map servicePortSEIMap) throws Exception {
    URL wsdlURL = servletContext.getResource(wsdlPath);

    Definition definition = WSDLUtils.getWSDLDefinition(wsdlURL);

    // loop through all schemas to define them
    Types types = definition.getTypes();
    // Schemas are defined before the ports are registered, so the SDO types exist when
    // convertElementToSDO and createReturnMessage need them.
    if (types != null)
    {
      Iterator extEls = types.getExtensibilityElements().iterator();
      while (extEls.hasNext())
      {
        ExtensibilityElement extensibilityElement =
            (ExtensibilityElement)extEls.next();
        if (extensibilityElement instanceof SchemaSchemaElement)
        {
          SchemaSchemaElement schemaElem = (SchemaSchemaElement)extensibilityElement;
          XMLElement e = (XMLElement)schemaElem.getDOMElement();
          String schemaPath = wsdlURL.toExternalForm();
          // The base location is the WSDL URL up to and including its last slash, e.g.
          // ".../WEB-INF/wsdl/a.wsdl" gives ".../WEB-INF/wsdl/", against which relative schema
          // imports are resolved.
          defineSchema(e, schemaPath.substring(0, schemaPath.lastIndexOf("/") + 1));
        }
      }
    }

    Map services = definition.getAllServices(); // <QName, Service>
    Set servicesNames = services.keySet();
    if (servicesNames == null || servicesNames.isEmpty()) {
      return;
    }

    // Only the first service in the map's iteration order is processed; any other services in the
    // same WSDL are not registered.
    QName serviceName = (QName)servicesNames.iterator().next();
    Service service = definition.getService(serviceName);

    Map ports = service.getPorts();
    Set portNames = ports.keySet();
    if (portNames == null || portNames.isEmpty()) {
      return;
    }

    Iterator iter = portNames.iterator();
    while (iter.hasNext()) {
      String portName = (String)iter.next();
      Port port = service.getPort(portName);

      String soapAddressURL = getSoapAddressURL(port);
      // a WSDL that deployment wrote for a JAX-WS endpoint has no address until served
      if (soapAddressURL == null || soapAddressURL.startsWith("REPLACE_WITH_ACTUAL_URL")) {
        continue;
      }

      // Built exactly like the keys in parseConfigXml so the WSDL port finds its configured
      // implementation.
      String servicePortName = serviceName + ":" + portName;
      if (servicePortSEIMap.containsKey(servicePortName)) {
        // every WSDL port with a soap:address must be configured in sdo-provider-config.xml
        String pathInfo = getPathInfo(soapAddressURL, servletContext.getContextPath());
        if (pathInfo == null) {
          throw new ProviderException("Failed to find pathInfo from port " + port.getName() + "'s soap:address!");
        }
        // The port's QName uses the service's namespace, and pathInfo is the segment after the
        // context root that the provider config routes on.
        config.addService(pathInfo, definition, new QName(serviceName.getNamespaceURI(), port.getName()), serviceName, null);
        String requestURI = getRequestURI(soapAddressURL);
        // Keyed by the full path from the soap:address, the same form processMessage reads from
        // "transport.http.requestUri".
        _seiMap.put(requestURI, servicePortSEIMap.get(servicePortName));
      } else {
        // An addressed port with no config entry aborts init for the whole application.
        throw new ProviderException("Missing service implementation for " +
                                    wsdlURL.getPath() + "'s port " + port.getName());
      }
    }
  }

  /**
   * Prints the schema element to bytes and reads them back as a stream, so the SDO helper defines
   * its types with a resolver based at the WSDL's directory.
   */
  private void defineSchema(XMLElement schemaElement, String wsdlLoc)
    throws Exception
  {
    // print the schema DOM document into a byte array output stream
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Closing a ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
    schemaElement.print(baos);
    baos.flush();
    baos.close();

    SDOSchemaResolver resolver = new SDOSchemaResolver();
    resolver.setBaseSchemaLocation(wsdlLoc);

    StreamSource source =
      new StreamSource(new ByteArrayInputStream(baos.toByteArray()));
    ((SDOXSDHelper)XSDHelper.INSTANCE).define(source, resolver);
  }

  /**
   * Returns the location of the first soap:address on the port, or null when it has none.
   */
  private String getSoapAddressURL(Port port) {
    List exEls = port.getExtensibilityElements() ;
    Iterator exIter = exEls.iterator();
    while (exIter.hasNext()) {
      Object obj = exIter.next();
      if (obj instanceof SOAPAddress) {
        return ((SOAPAddress)obj).getLocationURI();
      }
    }

    return null;
  }

  private String getPathInfo(String soapAddressURL, String contextRoot) {
    // 1. must have matching context root
    // 2. path info is the subpath that follows the context root, up to the next slash
    if (soapAddressURL.length() == 0 || contextRoot.length() == 0) return null;
    int in = soapAddressURL.indexOf(contextRoot);
    if (in < 0) return null;
    try {
      int begin = in + contextRoot.length();
      // Searching from begin + 1 skips the slash that starts the path info itself.
      int end = soapAddressURL.indexOf("/", begin + 1);
      if (end < 0) return soapAddressURL.substring(begin);
      return soapAddressURL.substring(begin, end);
    } catch (Exception e) {
      return null;
    }
  }

  private String getRequestURI(String soapAddressURL) throws Exception {
    // skip the scheme and authority part of the address
    int schemeEnd = soapAddressURL.indexOf("://");
    int u = soapAddressURL.indexOf("/", schemeEnd < 0 ? 7 : schemeEnd + 3);
    if (u < 0)
      throw new Exception("Malformed URL: " + soapAddressURL + " - missing URI");
    return soapAddressURL.substring(u);
  }

  private DataObject convertElementToSDO(Element elem) throws ProviderException {
    try {
      DOMSource myDOMSource = new DOMSource(elem);

      // The element's namespace is passed as the location, and the root DataObject's type comes
      // from the schemas defined during init.
      XMLDocument xmldoc = XMLHelper.INSTANCE.load(myDOMSource, elem.getNamespaceURI(), null);
      return xmldoc.getRootObject();
    } catch (IOException ie) {
      throw new ProviderException("Error converting SOAP element " + elem.getLocalName() + " to SDO: " + ie.getMessage());
    } catch (Exception e) {
      throw new ProviderException(e);
    }
  }

  private Method findMethod(Object[] arguments, Class cls, String methodName) throws Exception {
    Method foundMethod = null;
    int paramSize = arguments.length;

    try {
      // With no arguments, getMethod looks up the exact no-parameter method, and its
      // NoSuchMethodException is rethrown below to the caller, which wraps it.
      if (paramSize == 0) {
        foundMethod = cls.getMethod(methodName, (Class[])null);
        if (!isServiceOperation(foundMethod)) {
          foundMethod = null;
        }
      }
      else {
        // getMethods lists public methods in no set order, so among overloads with the same
        // parameter count the first one met is chosen.
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
          if (methods[i].getName().equals(methodName) && isServiceOperation(methods[i])) {
            Class[] types = methods[i].getParameterTypes();
            if (types.length == paramSize) {
              // only the name and the number of parameters are matched
              boolean found = true;
              if (found)
              {
                foundMethod = methods[i];
                break;
              }
            }
          }
        }
      }
    } catch (NoSuchMethodException ne) {
      throw ne;
    }
    return foundMethod;
  }

  /**
   * Example: toString() is found on Object and remove() on EJBObject, so both are rejected; a
   * method found on none of the types throws NoSuchMethodException each time and counts as an
   * operation.
   */
  private boolean isServiceOperation(Method method) {
    // methods inherited from Object or the EJB component interfaces are not operations
    for (int i = 0; i < CONTAINER_TYPES.length; i++) {
      try {
        CONTAINER_TYPES[i].getMethod(method.getName(), method.getParameterTypes());
        return false;
      } catch (NoSuchMethodException e) {
        // not declared by this type
      }
    }
    return true;
  }

  private SOAPMessage createReturnMessage(Object retValue, String uri, String operationName, SOAPMessage req, SOAPElement reqBody, String soapXml) throws Exception {
    // build soap message
    VersionedMessageFactory messageFactory = new MessageFactoryImpl();
    SOAPMessage msg = null;

    // The response repeats the request's SOAP version: "1.1" gives SOAP 1.1, and any other value
    // gives SOAP 1.2.
    String version = ((MessageImpl)req).getSOAPVersion();

    if (version.equals("1.1")) {
      if (messageFactory instanceof MessageFactoryImpl) {
        Map props = new HashMap();
        // The response XML format from the message context is passed to the factory as the
        // "SOAPMessageXmlFormat" property.
        props.put("SOAPMessageXmlFormat",
                  soapXml);
        msg = ((MessageFactoryImpl)messageFactory).createVersionedMessage(SOAPVersion.SOAP_11.toString(), props);
      } else {
        msg = messageFactory.createVersionedMessage(SOAPVersion.SOAP_11.toString());
      }
    } else {
      if (messageFactory instanceof MessageFactoryImpl) {
        Map props = new HashMap();
        props.put("SOAPMessageXmlFormat",
                  soapXml);
        msg =
            ((MessageFactoryImpl)messageFactory).createVersionedMessage(SOAPVersion.SOAP_12.toString(),
                                                                        props);
      } else {
        msg = messageFactory.createVersionedMessage(SOAPVersion.SOAP_12.toString());
      }
    }
    SOAPBody respBody = msg.getSOAPBody();

    // The wrapper type is found by the request namespace and operation name, e.g. "add" needs an
    // "addResponseElement" type in that namespace from the defined schemas.
    DataObject respWrapper = DataFactory.INSTANCE.create(uri, operationName + "ResponseElement");
    if (respWrapper.getType().getProperties().size() > 0) {
      // The return value fills only the first property of the wrapper; a wrapper type with no
      // properties is sent empty.
      respWrapper.set(0, retValue);
    }

    // The SDO is saved as XML text and parsed into a separate DOM, whose root must be imported
    // into the response body's document, because DOM does not allow appending a node owned by
    // another document.
    String s = XMLHelper.INSTANCE.save(respWrapper, uri, operationName + "ResponseElement");
    Reader reader = new StringReader(s);
    DOMParser dom = new DOMParser();
    dom.parse(reader);

    Document doc =  dom.getDocument();
    Element e = (Element)respBody.getOwnerDocument().importNode(doc.getDocumentElement(), true);
    respBody.appendChild(e);

    return msg;
  }

  /**
   * Resolves imported and included schemas while defineSchema runs, starting from the base
   * location it set.
   */
  private class SDOSchemaResolver extends DefaultSchemaResolver
  {
      public SDOSchemaResolver()
      {
          super();
      }

      public Source resolveSchema(Source sourceXSD, String namespace, String schemaLocation)
      {
          URI baseURI;
          Source targetXSD;
          try
          {
              // resolve against sourceXSD's system id if it has one,
              // otherwise against the base schema location
              if (sourceXSD != null && sourceXSD.getSystemId() != null)
              {
                  baseURI = new URI(sourceXSD.getSystemId());
              }
              else
              {
                  baseURI = new URI(getBaseSchemaLocation());
              }

              // Example: base ".../wsdl/" and schemaLocation "types.xsd" resolve to
              // ".../wsdl/types.xsd"; setting that as the system id lets that file's own relative
              // imports resolve against it.
              URL targetURL = baseURI.resolve(schemaLocation).toURL();
              InputStream is = targetURL.openStream();
              targetXSD = new StreamSource(is);
              targetXSD.setSystemId(targetURL.toExternalForm());

              return targetXSD;
          }
          catch (Exception e)
          {
              // Any failure to resolve or open the schema is printed, and null is returned for
              // that import.
              e.printStackTrace();
          }

          return null;
      }
  }
}
