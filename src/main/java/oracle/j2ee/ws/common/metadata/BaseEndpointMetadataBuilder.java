package oracle.j2ee.ws.common.metadata;

import javax.wsdl.xml.WSDLLocator;

import oracle.j2ee.ws.common.processor.config.RmiModelInfo;
import oracle.j2ee.ws.common.tools.api.ValidationException;

/**
 * Shared steps of building the deployment metadata of an annotated endpoint.
 */
public class BaseEndpointMetadataBuilder {

  private BaseEndpointMetadataBuilder() {
  }

  /**
   * Points the model at the WSDL the user supplied with @WebService(wsdlLocation):
   * the locator's base URI when the location is read from the module, else the
   * location itself (an absolute URL).
   */
  public static void updatePortInfo(String userWsdlLocation, RmiModelInfo modelInfo, WSDLLocator locator)
    throws ValidationException {
    // A locator takes precedence over the annotation value. With neither, the check below fails.
    String location = locator != null ? locator.getBaseURI() : userWsdlLocation;
    // Only a null location fails. An empty one is set as given.
    if (location == null) {
      throw new ValidationException("The WSDL " + userWsdlLocation + " cannot be found");
    }
    modelInfo.setLocation(location);
  }
}
