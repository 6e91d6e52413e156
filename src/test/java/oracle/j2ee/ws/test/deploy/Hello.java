package oracle.j2ee.ws.test.deploy;

import javax.jws.WebService;

/** A plain web service class, deployed as a servlet endpoint. */
@WebService
public class Hello {
  public String hello(String name) {
    // hello("x") answers "Hello x".
    return "Hello " + name;
  }
}
