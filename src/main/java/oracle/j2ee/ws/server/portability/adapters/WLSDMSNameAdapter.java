/*
 * Supplies a fixed set of DMS naming strings. Each getter returns one private static field, and
 * the fields are set only in their declarations, so every instance gives the same answers.
 */
package oracle.j2ee.ws.server.portability.adapters;

import oracle.webservices.portability.DMSNameAdapter;

public class WLSDMSNameAdapter implements DMSNameAdapter {
    /**
     * The resource pattern domain and the platform prefix hold the same text but are separate
     * fields.
     */
    private static String resourcePatternDomain = "wls";
    private static String applicationNounType = "wls_ear";
    private static String portNounType = "wls_webservice_port";
    private static String serviceNounType = "wls_webservice";
    private static String webservicesNounType = "wls_webservices";
    private static String platformPrefix = "wls";
    private static String portsNounType = "wls_webservice_ports";
    /**
     * Returned by getWebserviceOperationNounType, whose name differs from the field's.
     */
    private static String operationNounType = "wls_webservice_operation";

    public WLSDMSNameAdapter() {
    }

    @Override
    public String getResourcePatternDomain() {
        return resourcePatternDomain;
    }

    @Override
    public String getServiceNounType() {
        return serviceNounType;
    }

    @Override
    public String getApplicationNounType() {
        return applicationNounType;
    }

    @Override
    public String getPortNounType() {
        return portNounType;
    }

    @Override
    public String getWebservicesNounType() {
        return webservicesNounType;
    }

    @Override
    public String getPlatformPrefix() {
        return platformPrefix;
    }

    @Override
    public String getPortsNounType() {
        return portsNounType;
    }

    @Override
    public String getWebserviceOperationNounType() {
        return operationNounType;
    }

}
