package oracle.j2ee.ws.server;

import javax.naming.Context;

import oracle.j2ee.ws.server.jaxws.JaxWsEJBWebServiceAnnotationParser;

/**
 * Gives the parser for the EJBs of a module that are annotated as web
 * services. Annotated (EJB 3) beans are JAX-WS endpoints, so this is the
 * JAX-WS parser, whatever the module.
 */
public class EJBWebServiceAnnotationParserFactory {

  /**
   * The module context is not consulted. Each call gives a new parser, since a parser holds the
   * state of the bean it parsed.
   */
  public static BaseEJBAnnotationParser getEJBWebServiceAnnotationParser(Context moduleContext) {
    return new JaxWsEJBWebServiceAnnotationParser();
  }
}
