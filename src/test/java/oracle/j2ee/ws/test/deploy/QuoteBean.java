package oracle.j2ee.ws.test.deploy;

import javax.ejb.Stateless;
import javax.jws.WebService;

/** An annotated bean that is a JAX-RPC endpoint through its remote interface. */
@Stateless
@WebService(endpointInterface = "oracle.j2ee.ws.test.deploy.Quote")
public class QuoteBean {
  /**
   * Gives 42.0 for every symbol. The class does not implement Quote.
   */
  public double price(String symbol) {
    return 42.0;
  }
}
