/*
 * Describes the "reliability" interceptor to the management framework: which serializers read its
 * port and operation configuration, how a port gets its interceptor, and which generator builds
 * its capability assertions. Only port and operation settings have serializers, and the port
 * descriptor keeps no state, so each new port gets a fresh interceptor.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mgmt.ConfigException;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.OperationId;
import oracle.j2ee.ws.common.mgmt.runtime.PortId;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;

/**
 * Global descriptor for the reliability interceptor.
 */
public class ReliabilityServerDescriptor extends AbstractInterceptorGlobalDescriptor { 
    public final static String NAMESPACE = new String("http://oracle.com/reliability");
    public final static QName GLOBAL_QNAME = new QName(NAMESPACE, "reliability-global");
    /**
     * No global serializer is defined, so getGlobalSerializer returns this null.
     */
    public final static ConfigSerializer GLOBAL_SERIALIZER = null;
    public final static ConfigSerializer PORT_SERIALIZER = new ReliabilityServerPortSerializer();
    /**
     * Uses the same namespace as GLOBAL_QNAME, with the element name "reliability" that also goes
     * to the superclass constructor.
     */
    public final static QName OPERATION_QNAME = new QName(NAMESPACE, "reliability");
    public final static ConfigSerializer OPERATION_SERIALIZER = new ReliabilityServerOperationSerializer();
 
    public ReliabilityServerDescriptor() {
        super("reliability");
    }
    
    @Override
    public ConfigSerializer  getGlobalSerializer() {return GLOBAL_SERIALIZER;}
    
    @Override
    public ConfigSerializer  getPortSerializer() {return PORT_SERIALIZER;}
    
    @Override
    public ConfigSerializer  getOperationSerializer() {return OPERATION_SERIALIZER;}
    
    
    /**
     * Each call returns a new anonymous descriptor with no fields, so one port's descriptor shares
     * nothing with another's.
     */
    @Override
    public InterceptorPortDescriptor createPortDescriptor() {
        return new InterceptorPortDescriptor() {
                public Interceptor createInterceptor() {
                    return new ReliabilityServerInterceptor();
                }
                
                public void init(InterceptorPortInfo portInfo) { }
                public void configure(Object portConfig) {}
                
                // Both validate overloads accept any configuration and never throw
                // ConfigException.
                public void validate(PortId portId, Object globalConfig, Object portConfig) 
                        throws ConfigException {
                    return;
                }
                     
                public void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig) 
                        throws ConfigException {
                    return;
                }  

                @Override
				public void quiesce() {
				}

				@Override
				public void destroy() {
				}
        };
    }
    
    /**
     * The generator reads each operation's ReliabilityServerOperationConfig from the handler data
     * and marks delivery or duplicate removal as required from it.
     */
    @Override
    public CapabilityAssertionsGenerator getCapabilityAssertionsGenerator() {
        return new ReliabilityAssertionsGenerator();
    }
    
}
