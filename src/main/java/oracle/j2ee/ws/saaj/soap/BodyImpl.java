package oracle.j2ee.ws.saaj.soap;

import javax.xml.soap.SOAPBody;

/**
 * The body of a message that {@link MessageFactoryImpl} makes
 * ({@link oracle.j2ee.ws.saaj.soap.soap11.Body11} or
 * {@link oracle.j2ee.ws.saaj.soap.soap12.Body12}): a document added to it
 * with addDocument may nest elements no deeper than its nest limit.
 */
public interface BodyImpl extends SOAPBody {

  /** The deepest nesting of elements a document added to the body may have; -1 for no limit. */
  void setNestLimit(int nestLimit);
}
