package oracle.j2ee.ws.test.deploy;

import javax.ejb.Stateless;
import javax.jws.WebService;

/** A stateless session bean web service that names no endpoint interface. */
@Stateless
@WebService
public class HelloBean {
  /**
   * With no endpointInterface, the bean's public methods form the service.
   */
  public String hello(String name) {
    return "Hello " + name;
  }
}
