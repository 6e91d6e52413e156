package oracle.j2ee.ws.server.fabric;

public interface FabricServiceRegister {

    /**
     * Name of the JAX-WS service registry.
     */
    public static final String JAXWS_SERVICE_REG = "JAXWSServiceRegistry";

    /**
     * Registers an instance of the service entry
     * with fabric.
     * 
     * @param serviceName
     * @param servant
     */
    public void newService(String serviceName, Object servant);

}
