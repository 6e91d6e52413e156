package oracle.j2ee.ws.server.fabric;

/**
 *
 * FabricServiceEntry represents a JAX-WS service configuration, and has the
 * responsibility of creating service endPointImp instance. The Runtime
 * implementation of this interface may rely on the ServiceEntry to create multiple instances
 * of the endPointImp in its runtime model
 *
 */
public interface FabricServiceEntry {
    

    /**
     * Each call returns a new instance, so the runtime can call this repeatedly to get several
     * servants.
     */
    public Object createServant() throws Exception;
    
    public Class getContractClass();

}
