package oracle.j2ee.ws.example.jaxws;

import javax.jws.WebService;

/**
 * The JAX-WS example endpoint that the web app deploys with ProviderServlet: two operations.
 * The SDO provider example (WEB-INF/sdo-provider-config.xml) calls it too.
 */
@WebService
public class Calculator
{
    /**
     * Java int addition: 2147483647 + 1 wraps to -2147483648.
     */
    public int add(int a, int b)
    {
        return a + b;
    }

    public String echo(String text)
    {
        return text;
    }
}
