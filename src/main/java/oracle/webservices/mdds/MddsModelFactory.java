package oracle.webservices.mdds;

import java.io.IOException;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.xml.WSDLLocator;

import oracle.webservices.ConnectionConfig;
import oracle.webservices.model.Model;

/**
 * Builds the {@link Model} of the services of a WSDL.
 */
public interface MddsModelFactory {

  /** The handler told of what cannot be modelled. */
  void setErrorHandler(MddsErrorHandler errorHandler);

  /** The model of the WSDL at the URL. */
  Model createModelFromWSDL(String wsdlURL) throws MddsException, IOException, WSDLException;

  /**
   * Starts from a WSDL already parsed into a Definition rather than from a URL.
   */
  Model createModelFromWSDL(Definition definition) throws MddsException, IOException, WSDLException;

  /** The model of a WSDL, reading its imports with the connection settings. */
  Model createModelFromWSDL(Definition definition, ConnectionConfig connectionConfig)
    throws MddsException, IOException, WSDLException;

  /** The model of a WSDL, reading its imports with the connection settings through the locator. */
  Model createModelFromWSDL(Definition definition, ConnectionConfig connectionConfig, WSDLLocator locator)
    throws MddsException, IOException, WSDLException;
}
