package oracle.j2ee.ws.example.jaxws;

import javax.jws.WebService;
import javax.xml.ws.soap.Addressing;

/**
 * The JAX-WS example endpoint whose requests must carry WS-Addressing headers
 * (the web app deploys it with ProviderServlet at /AddressedEcho).
 */
@WebService
@Addressing(required = true)
public class AddressedEcho
{
    /**
     * Returns the text unchanged; required = true makes requests without WS-Addressing headers
     * fail.
     */
    public String echo(String text)
    {
        return text;
    }
}
