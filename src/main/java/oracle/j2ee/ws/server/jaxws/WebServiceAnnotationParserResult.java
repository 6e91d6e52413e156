/*
 * Holds the outcome of annotation parsing: the web services descriptor, the endpoint deployment
 * metadata and, optionally, a container-level descriptor adapter, each exposed through a getter.
 */
package oracle.j2ee.ws.server.jaxws;

import oracle.j2ee.ws.common.mapping.ServiceEndpointDeploymentMetadata;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.webservices.portability.ContainerWebServicesDescriptor;

/**
 * WebServiceAnnotationParserResult for JAXWS
 */
public class WebServiceAnnotationParserResult {

    /**
     * Fields are package-private, so same-package code can read or set them directly as well as
     * through the getters.
     */
    WebServicesDescriptor webServicesDescriptor;
    ServiceEndpointDeploymentMetadata deploymentMetaData;
    ContainerWebServicesDescriptor webServicesDescriptorAdapter;

    /**
     * This form leaves the container descriptor adapter null, so getWebServicesDescriptorAdapter
     * returns null for results built with it.
     */
    public WebServiceAnnotationParserResult(WebServicesDescriptor webServicesDescriptor,
                                            ServiceEndpointDeploymentMetadata deploymentMetaData) {
        this.webServicesDescriptor = webServicesDescriptor;
        this.deploymentMetaData = deploymentMetaData;
    }
    
    public WebServiceAnnotationParserResult(WebServicesDescriptor webServicesDescriptor,
                                            ServiceEndpointDeploymentMetadata deploymentMetaData,
                                            ContainerWebServicesDescriptor webServicesDescriptorAdapter) {
        this.webServicesDescriptor = webServicesDescriptor;
        this.deploymentMetaData = deploymentMetaData;
        this.webServicesDescriptorAdapter = webServicesDescriptorAdapter;
    }

    public WebServicesDescriptor getWebServicesDescriptor() {
        return webServicesDescriptor;
    }

    public ServiceEndpointDeploymentMetadata getDeploymentMetaData() {
        return deploymentMetaData;
    }
    
    public ContainerWebServicesDescriptor getWebServicesDescriptorAdapter() {
        return webServicesDescriptorAdapter;
    }
}
