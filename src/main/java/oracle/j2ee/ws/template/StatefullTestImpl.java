package oracle.j2ee.ws.template;

/**
 * Helper class for statefull web service test.
 */
public class StatefullTestImpl implements StatefullTest
{
    int count = 0;

    public int count()
    {
        // The value before the increment is returned, so the first call gives 0.
        return count++;
    }

    public String helloWorld(String name)
    {
        return "hello world, " + name;
    }
}
