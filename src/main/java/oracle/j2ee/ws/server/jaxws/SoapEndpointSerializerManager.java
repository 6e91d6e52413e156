/*
 * Pools endpoint serializers per SOAP body style, with one SoapSerializerManager for each of
 * document-bare, document-wrapper and RPC-literal, all built from the same runtime metadata.
 * getSerializer picks the pool by style, and recycle resets a serializer and returns it to the
 * pool matching its concrete class.
 */
package oracle.j2ee.ws.server.jaxws;

import java.util.Map;

import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.jaxws.runtime.ServiceEndpointRuntimeMetadata;
import oracle.j2ee.ws.common.jaxws.runtime.SoapSerializerManager;
import oracle.j2ee.ws.common.mapping.SoapBodyStyle;

public class SoapEndpointSerializerManager {
    private SoapSerializerManager<SoapEndpointSerializer> bareSerManager;
    private SoapSerializerManager<SoapEndpointSerializer> wrapperSerManager;
    private SoapSerializerManager<SoapEndpointSerializer> rpclitSerManager;

    SoapEndpointSerializerManager(ServiceEndpointRuntimeMetadata metadata) {
        bareSerManager = new SoapSerializerManager(DocumentBareEndpointSerializer.class, metadata);
        wrapperSerManager = new SoapSerializerManager(DocumentWrapperEndpointSerializer.class, metadata);
        rpclitSerManager = new SoapSerializerManager(RpcLiteralEndpointSerializer.class, metadata);
    }

    /**
     * Any style other than the three handled ones yields null, so callers must expect a null
     * serializer.
     */
    public SoapEndpointSerializer getSerializer(SoapBodyStyle style, Map<String, Object> properties)
            throws DatabindingException {
        switch (style) {
            case DocumentBare:
                return bareSerManager.getSerializer(properties);
            case DocumentWrapper:
                return wrapperSerManager.getSerializer(properties);
            case RpcLiteral:
                return rpclitSerManager.getSerializer(properties);
            default:
                return null;
        }
    }

    /**
     * ser.recycle() runs before the type checks, so a serializer of some other subclass is reset
     * but not returned to any pool.
     */
    public void recycle(SoapEndpointSerializer ser) {
        ser.recycle();
        if (ser instanceof DocumentBareEndpointSerializer) {
            bareSerManager.recycle(ser);
        } else
        if (ser instanceof DocumentWrapperEndpointSerializer) {
            wrapperSerManager.recycle(ser);
        } else
        if (ser instanceof RpcLiteralEndpointSerializer) {
            rpclitSerManager.recycle(ser);
        }
    }
}
