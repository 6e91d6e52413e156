package oracle.j2ee.ws.example.jaxws;

import javax.jws.WebService;

/**
 * The JAX-WS example endpoint of the SOAP over JMS and asynchronous jobs: the Calculator's two
 * operations under a service of its own, which oracle-webservices.xml makes asynchronous.
 */
@WebService(serviceName = "AsyncCalculatorService")
public class AsyncCalculator
{
    /**
     * Same operations as Calculator under another service name; int addition wraps on overflow.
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
