/*
 * Serves a JAX-RPC endpoint's WSDL over HTTP. It parses the endpoint's stored WSDL with a reader
 * that knows the policy extensions, and lets the processor add policy markup when the endpoint
 * needs it. It then writes the definition back to text, swaps two endpoint placeholders for the
 * request's scheme, host, port and context path, and sends the result as UTF-8 XML. An
 * advertisement or WSDL parse failure is only printed, and nothing is written to the response
 * body.
 */
package oracle.j2ee.ws.server;

import java.io.IOException;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.fabric.common.AdvertisementException;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.wsm.policy.wsdl.extensions.PolicyExtensionSerializer;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtensionSerializer;

import org.xml.sax.InputSource;

public class JAXRPCWSDLPresenter extends WebServiceEndpointWSDLPresenter
{
  /**
   * Backslash-escapes the characters $, {, }, . and | in the placeholder, so replacePattern can
   * use it as a regular expression that matches the placeholder text literally.
   */
  private static final String ENDPOINT_REPLACEMENT_PATTERN1 = "${oracle.scheme.host.port.and.context}".replaceAll("([$|{|}|.])", "\\\\$1");
  private static final String ENDPOINT_REPLACEMENT_PATTERN2 = "REPLACE_WITH_ACTUAL_URL";
    
  public JAXRPCWSDLPresenter()
  {
  }

  @Override
  public void presentWSDL(JAXRPCProcessor processor, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    try
    {   
        WSDLFactory wsdlFactory = WSDLFactory.newInstance();
        ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();

        // register the policy extension serializers
        PolicyExtensionSerializer ser = new PolicyExtensionSerializer();
        // With both serializers registered, the reader builds policy and policy-reference elements
        // as known extensions instead of unknown elements.
        ser.registerSerializer(extensionRegistry);
        PolicyReferenceExtensionSerializer pser = new PolicyReferenceExtensionSerializer();
        pser.registerSerializer(extensionRegistry);
       
        WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
        wsdlReader.setExtensionRegistry(extensionRegistry);
        
        WebServiceEndpointInfo endpoint = processor.getEndpoint();
        InputSource wsdlSource = new InputSource(endpoint.getWsdlAsStream());
	// The WSDL URL is passed only as the document base URI, so relative imports resolve against
	// it, while the content itself comes from the endpoint's stream.
	Definition definition =
              wsdlReader.readWSDL(endpoint.getWSDL().toExternalForm(), wsdlSource);
         // check if the bindings has addressing
         int addAddressing = 1;
         // addAddressing is a 0/1 flag for advertiseWSDL. It is 1 only when a policy references
         // model exists and reports addressing.
         if (((WebServiceEndpointModel)endpoint).getPolicyReferencesModel() == null || 
          !((WebServiceEndpointModel)endpoint).getPolicyReferencesModel().hasAddressing())
         {
              addAddressing = 0;
         }
         // Markup is added only to a parsed definition, and only when needPolicyMarkup agrees.
         if (definition != null && needPolicyMarkup((WebServiceEndpointModel)endpoint))
         {
            processor.advertiseWSDL(
                definition, ((WebServiceEndpointModel)endpoint).getWsBindingModel(),
                addAddressing, request);
         }
            
        StringWriter sw = new StringWriter();
        wsdlFactory.newWSDLWriter().writeWSDL(definition, sw);
        StringHolder sh = new StringHolder();
        sh.setString(sw.toString());
        replacePattern(sh, ENDPOINT_REPLACEMENT_PATTERN1, getEndpointURLPrefix(request));
        replacePattern(sh, ENDPOINT_REPLACEMENT_PATTERN2, getEndpointURLPrefix(request));
        
        response.setContentType("text/xml");

	response.getOutputStream().write(sh.getString().getBytes("UTF-8"));

    }
    catch(AdvertisementException e)
    {
           e.printStackTrace();
    }
    catch(WSDLException e)
    {
           e.printStackTrace();
    }
  }

  /**
   * Mutable box so replacePattern can hand the rewritten text back to the caller.
   */
  private class StringHolder
  {
     private String m_theString; 

     public String getString()
     {
        return m_theString;
     }

     public void setString(String ts)
     {
        m_theString = ts;
     }
   }

   /**
    * template is compiled as a regular expression, and every match in the held string is replaced.
    */
   void replacePattern(StringHolder targetString, String template, String replacement)
   {
     Pattern p = Pattern.compile(template);
     Matcher m = p.matcher(targetString.getString());
     targetString.setString(m.replaceAll(replacement));
   }


  /**
   * True when the endpoint has a policy reference, or when it supports MTOM and MTOM is not
   * already enabled through a policy references model. A missing model counts as not enabled.
   */
  private boolean needPolicyMarkup(WebServiceEndpointModel endpoint)
  {
      return  (endpoint.hasPolicyReference()
              ||
              ((endpoint.getPolicyReferencesModel() == null
                || (!endpoint.getPolicyReferencesModel().hasEnabledMtom()))
               && endpoint.isMtomSupported()));
  }

  private String getEndpointURLPrefix(HttpServletRequest request)
  {
    String scheme = request.getScheme();
    String host = request.getServerName();
    int port = request.getServerPort();
    String contextPath = request.getContextPath();
    if (!contextPath.startsWith("/"))
    {
      contextPath = "/" + contextPath;
    }
    String portString = ":" + port;
    if (scheme.equalsIgnoreCase("http") && port == 80)
    {
      portString = "";
    }
    else if (scheme.equalsIgnoreCase("https") && port == 443)
    {
      portString = "";
    }

    return scheme + "://" + host + portString + contextPath;
  }

}
