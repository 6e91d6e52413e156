package oracle.j2ee.ws.template;

/**
 * Interface of the statefull web service test.
 */
public interface StatefullTest
{
    /**
     * The running call count kept by the serving object.
     */
    public int count();

    public String helloWorld(String name);
}
