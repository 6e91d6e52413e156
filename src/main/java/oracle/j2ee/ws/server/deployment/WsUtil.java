/*
 * Web service deployment helpers that build JAX-RPC handler info, read service endpoint interfaces
 * and ports from generated services and the processor model, and fetch WSDL and schema imports
 * into a local directory. The model lookups walk services and then ports in iterator order and
 * compare port names through portsEqual. download resolves each import's location to a URL and
 * starts one background thread per URL, each running justDownloading, which writes the HTTP
 * response body to a file named after the URL's last path segment.
 */
package oracle.j2ee.ws.server.deployment;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.wsdl.Import;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Service;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.util.FileUtils;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement;

/**
 * Class WsUtil contains some web services util methods
 *
 */
public class WsUtil {
  public static final String CLIENT_TRANSPORT_LOG_PROPERTY =
    "oracle.webservice.client.transport.log";
  /**
   * Timeout for each import download, 5 * 1000 = 5000, passed to HTTPConnection.setTimeout.
   */
  public static final int WSDL_IMPORT_DOWNLOAD_TIMEOUT = 5 * 1000;

  /**
   * create at runtime web services handler info based on there configuration information
   * @param handler
   * @return
   */
  static public HandlerInfo createHandlerInfo(WebServiceHandler handler,
                                              ClassLoader loader) throws Exception {
    // Header QNames are copied into the array in the collection's iteration order; a
    // ClassCastException results if any element is not a QName.
    QName[] headers = new QName[handler.getSoapHeaders().size()];
    int i = 0;
    for (Iterator iter = handler.getSoapHeaders().iterator();
         iter.hasNext(); i++)
      headers[i] = (QName)iter.next();

    // Init params are copied into a new map, so the HandlerInfo does not hold the handler's own
    // map.
    Map properties = new HashMap();
    for (Iterator iter = handler.getInitParams().entrySet().iterator();
         iter.hasNext(); ) {
      Map.Entry next = (Map.Entry)iter.next();
      properties.put(next.getKey(), next.getValue());
    }
    
    // Resolved through the given loader; a ClassNotFoundException propagates to the caller.
    Class handlerClass = loader.loadClass(handler.getHandlerClass());
      
    return new HandlerInfo(handlerClass, properties, headers);
  }

  public static Collection getSEIsFromGeneratedService(Class generatedServiceInterface) throws
    Exception {
    // A set of class names, so two getters returning the same interface yield one entry.
    Collection seis = new HashSet();
    // Only methods declared directly on the given type are scanned, not inherited ones.
    Method[] declaredMethods =
      generatedServiceInterface.getDeclaredMethods();
    for (int i = 0; i < declaredMethods.length; i++) {
      Method next = declaredMethods[i];
      Class returnType = next.getReturnType();
      // A method counts as an SEI getter when its name starts with "get" and its return type
      // extends java.rmi.Remote.
      if (next.getName().startsWith("get") &&
        (next.getDeclaringClass() != Service.class) &&
        Remote.class.isAssignableFrom(returnType)) {
        seis.add(returnType.getName());
      }
    }
    return seis;
  }

  /**
   * return Port with specified portName from Model
   * @param portName QName
   * @return Port
   */
  public static Port getPortFromModel(Model model, QName portName) {
    // Returns the first port whose name matches, scanning services and then their ports; null when
    // none matches.
    for (Iterator serviceIter = model.getServices();
         serviceIter.hasNext(); ) {
      oracle.j2ee.ws.common.processor.model.Service next = (oracle.j2ee.ws.common.processor.model.Service)serviceIter.next();
      for (Iterator portIter = next.getPorts(); portIter.hasNext(); ) {
        Port nextPort = (Port)portIter.next();
        if (portsEqual(nextPort, portName))
          return nextPort;
      }
    }
    return null;
  }
  
  /**
   * Return the Service which contains the Port with the specified name.
   * @param thePortName Name of Port to retrieve
   * @return Service which contains the Port named in the input parameter. 
   * @return null if Port with the input name is not found.
   */
  public static oracle.j2ee.ws.common.processor.model.Service getServiceForPort(Model model, QName thePortName) {
      for (Iterator serviceIter = model.getServices();
           serviceIter.hasNext(); ) {
        oracle.j2ee.ws.common.processor.model.Service nextService = (oracle.j2ee.ws.common.processor.model.Service)serviceIter.next();
        for (Iterator portIter = nextService.getPorts(); 
             portIter.hasNext(); ) {
          Port nextPort = (Port)portIter.next();
          if (portsEqual(nextPort, thePortName) ) {
              return nextService;
          }
        }
      }
      return null;
  }
  

  /**
   * Calls equals on the candidate, so a null candidate throws NullPointerException while a port
   * with a null name simply does not match.
   */
  public static boolean portsEqual(Port port, QName candidatePortName) {
    return candidatePortName.equals(port.getName());
  }


  public static Collection getAllPortsForService(Model model,
                                                 QName serviceName) {
    Collection ports = new HashSet();
    for (Iterator serviceIter = model.getServices();
         serviceIter.hasNext(); ) {
      oracle.j2ee.ws.common.processor.model.Service next = (oracle.j2ee.ws.common.processor.model.Service)serviceIter.next();
      // Only the first service with this name contributes ports; an unknown name gives an empty
      // set.
      if (serviceName.equals(next.getName())) {
        ports.addAll(next.getPortsList());
        break;
      }
    }
    return ports;
  }


  public static Collection getAllPorts(Model model) {
    Collection ports = new HashSet();
    for (Iterator serviceIter = model.getServices();
         serviceIter.hasNext(); ) {
      oracle.j2ee.ws.common.processor.model.Service next = (oracle.j2ee.ws.common.processor.model.Service)serviceIter.next();
      // Ports from all services go into one HashSet, so ports that are equal by equals appear
      // once.
      ports.addAll(next.getPortsList());
    }
    return ports;
  }


  public static void download(final File dir,
                              Collection imports) throws MalformedURLException {


      // Final copy so the anonymous Runnable below can capture the directory.
      final File thisdir = dir;
      
      for (Iterator urlIt = imports.iterator(); urlIt.hasNext(); ) {
          final URL url;
        
          try {
              Object importOrInclude= urlIt.next();
              
              String location;
              
              // Each entry must be a WSDL Import or a schema import or include element; any other
              // type stops the loop with a JAXRPCException.
              if(importOrInclude instanceof javax.wsdl.Import) {
                  javax.wsdl.Import i = (javax.wsdl.Import) importOrInclude;
                  location = i.getLocationURI();
              } else if(importOrInclude instanceof oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement) {
                  oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement e = (ImportSchemaElement) importOrInclude;
                  location = e.getSchemaLocation();
              } else if(importOrInclude instanceof oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement) {
                  oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement e = (IncludeSchemaElement) importOrInclude;
                  location = e.getSchemaLocation(); 
              } else {
                  throw new JAXRPCException("unexpected type: " + importOrInclude.getClass().getName());
              }
              
              // A bad location is logged when FINE logging is on and rethrown, so downloads
              // already started for earlier entries keep running.
              url = new URL(location);
          } catch (MalformedURLException me) {
              
              if (ServerMessages.isLoggable(Level.FINE))
                  ServerMessages.severeInvalidWSDLImportURL(me);
              
              throw me;
          }
          

          
          // A failure inside the thread is wrapped in a RuntimeException with the original as
          // cause and thrown in that thread, so it never reaches the caller of download.
          Runnable r = new Runnable() { public void run() {
              try{
                  justDownloading(thisdir, url);
                  return;
              }catch(Exception e){
                  RuntimeException re = new RuntimeException(e.getMessage());
                  ServerMessages.fineLogException(e);
                  re.initCause(e);
                  throw re;
              }
          }};
          Thread downloadThread = 
              new Thread(r, "wsdl-import-download :"+url.toString());
          // Threads are started and not joined, so download returns before the files are written.
          downloadThread.start();
      }
  }
  
  public static void justDownloading(File dir, URL url) throws Exception {
      
      OutputStream os = null;
      HTTPConnection con = null;
      // The local name is the last segment of the URL path; for example "/schemas/types.xsd" is
      // saved as dir/types.xsd, and two URLs ending in the same name write to the same file.
      File file = new File(dir, new File(url.getFile()).getName());
      
      try{
          // The output file is opened before connecting, so it exists even when the request later
          // fails.
          os = new BufferedOutputStream(new FileOutputStream(file));
          con = new HTTPConnection(url);
          
          // When the connection has no proxy, the http.proxyHost and http.proxyPort system
          // properties are applied through the static setProxyServer; a non-numeric port throws
          // NumberFormatException.
          if (con.getProxyHost() == null) {
              
              String proxy_host = 
                  System.getProperty("http.proxyHost");
              String proxy_port =
                  System.getProperty("http.proxyPort");
              
              if ((proxy_host != null) && (proxy_port != null)) {
                  HTTPConnection.setProxyServer(proxy_host,
                          Integer.parseInt(proxy_port));
              } else {
                  if (ServerMessages.isLoggable(Level.FINE))
                      ServerMessages.warningMissingProxyInformation();
              }
              
          }
          
          con.setTimeout(WSDL_IMPORT_DOWNLOAD_TIMEOUT);
          con.setAllowUserInteraction(false);
          // Requests the URL's path with its query string on the connection opened for the URL's
          // host.
          HTTPResponse rsp = con.Get(url.getFile());     
          
          // Any status other than 200, redirects included, aborts with a RuntimeException naming
          // the URL and reason line.
          if(rsp.getStatusCode() != 200) {
              throw new RuntimeException("[error] failed to get external import , wsdl will not be published properly" + 
                                         url.toString()+":"+rsp.getReasonLine());
          }
          
          FileUtils.pipe(rsp.getInputStream(), os);
      }finally{
          
          // Close failures are ignored so that the connection is still stopped.
          try{
              if(os!=null)os.close();
          }catch(Exception ce) {}

          if(con!=null)con.stop();
      }
  }

  /**
   * Does nothing when the path already exists, even if it is a regular file; throws IOException
   * when mkdirs reports failure.
   */
  public static void makeDirs(File dir) throws IOException {
    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        throw new IOException("Could not create " + dir);
      }
    }
  }

}
