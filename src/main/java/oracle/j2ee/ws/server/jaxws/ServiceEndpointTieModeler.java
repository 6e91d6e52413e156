/*
 * Builds the server-side tie model for a web service endpoint on top of the runtime modeler.
 * createModel installs a ServiceEndpointTieModel, and later steps fill it in. processAnnotation
 * reads the binding, MTOM, addressing, async and conversational annotations from the endpoint bean
 * class and records the enveloping style, MTOM and addressing on the runtime metadata.
 * postModeling scans the bean class's declared methods and fields for lifecycle callbacks and
 * injection targets. Per-operation work goes to TieOperationModeler, which reads tieModel and the
 * response port type name held here. tieModel is assigned only in createModel, so the other
 * methods need it to have run first.
 */
package oracle.j2ee.ws.server.jaxws;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.BindingType;
import javax.xml.ws.Provider;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceRef;
import javax.xml.ws.soap.Addressing;
import javax.xml.ws.soap.AddressingFeature;
import javax.xml.ws.soap.MTOM;

import oracle.j2ee.ws.common.jaxws.AnnotationHelper;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMappingModeler;
import oracle.j2ee.ws.common.jaxws.runtime.ServiceEndpointRuntimeModeler;
import oracle.j2ee.ws.common.metadata.FieldInjection;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.webservices.annotations.Conversational;
import oracle.webservices.annotations.async.AsyncWebService;

/**
 * Base class for modelers of  Web Service endpoint ties.
 */
public class ServiceEndpointTieModeler extends ServiceEndpointRuntimeModeler {


    /**
     * Typed handle on the model returned by createModel; processAnnotation, postModeling and
     * TieOperationModeler all write into it.
     */
    ServiceEndpointTieModel tieModel;

    /**
     * Port type that receives asynchronous responses; when non-null, TieOperationModeler derives
     * each operation's output action from it.
     */
    QName responsePortTypeName; 

    /**
     * Constructor for ServiceEndpointTieModeler
     * 
     * @param endpointInfo information about the current endpoint.
     * @param classLoader classloader that can be used to load classes from the endpoint app classloader
     */
    public ServiceEndpointTieModeler(ServiceEndpointInfo endpointInfo, ClassLoader classLoader)
    {
        super(endpointInfo, classLoader);
    }


    /**
     * Keeps the new model in tieModel as well as returning it, so later steps can reach the
     * tie-specific setters without casting.
     */
    @Override
    protected ServiceEndpointTieModel createModel(){
        tieModel = new ServiceEndpointTieModel(endpointInfo);
        return tieModel;
    }

    /**
     * Reads the annotation from the endpoint bean class when one is known; otherwise it falls back
     * to the inherited getAnnotation lookup and casts its result to the requested type.
     */
    protected <A extends Annotation> A getBeanAnnotation(Class<A> clazz) {
        return endpointInfo.getEndpointBeanClass() != null ?  endpointInfo.getEndpointBeanClass().getAnnotation(clazz) : (A) getAnnotation(clazz);
    }

    protected OperationMappingModeler createOperationModeler() {
        return new TieOperationModeler(this);
    }

    /**
     * Runs the base annotation processing first, so any enveloping style already in
     * runtimeMetadata is seen before the defaults below are applied.
     */
    protected void processAnnotation() {
        super.processAnnotation();

        BindingType bindingType = getBeanAnnotation(BindingType.class);
        MTOM mtom = getBeanAnnotation(MTOM.class);
        MessageEnvelopingStyle envelopingStyle = runtimeMetadata.getEnvelopingStyle();
        // Precedence is: a style already in the metadata, then the style derived from
        // @BindingType, then SOAP 1.1; for example, with no metadata value and no @BindingType the
        // endpoint ends up as SOAP11.
        if ( envelopingStyle == null || envelopingStyle.isUnspecified() ) {
            envelopingStyle = AnnotationHelper.getEnvelopingStyle(bindingType);
            if ( envelopingStyle == null || envelopingStyle.isUnspecified() ) {
                envelopingStyle = MessageEnvelopingStyle.SOAP11;
            }
            runtimeMetadata.setEnvelopingStyle(envelopingStyle);
        }
        // @BindingType decides MTOM only when endpoint info sets neither MTOM nor a protocol
        // binding; an @MTOM annotation, checked next, overrides it whenever endpoint info has no
        // MTOM setting.
        if (bindingType != null && endpointInfo.getMtomEnabled() == null && endpointInfo.getProtocolBinding() == null){
            runtimeMetadata.setMTOMEnabled(AnnotationHelper.isMTOMEnabled(bindingType));
        }
        if (mtom != null && endpointInfo.getMtomEnabled() == null){
            runtimeMetadata.setMTOMEnabled(mtom.enabled());
        }
        // A Provider messaging mode marks a Provider endpoint, and only then is the Provider's
        // message type resolved.
        tieModel.setProviderMessagingMode(wsAttribs.getProviderMessagingMode());
        if (tieModel.getProviderMessagingMode() != null){
            tieModel.setProviderMessageType(getProviderMessageType());
        }

        Addressing addressing = getBeanAnnotation(Addressing.class);
        AsyncWebService asyncWS = getBeanAnnotation(AsyncWebService.class);
        tieModel.isAsyncService = (asyncWS != null);
        // An explicit @Addressing wins; an @AsyncWebService without it turns addressing on with
        // the feature's other defaults.
        if (addressing != null){
            runtimeMetadata.setAddressing(new AddressingFeature(addressing.enabled(), addressing.required()));
        } else if (asyncWS != null) {
            runtimeMetadata.setAddressing(new AddressingFeature(true));        	
        }
            
        Conversational conversational = getBeanAnnotation(Conversational.class);
        if (conversational != null) {
            tieModel.setConversationMetadata(conversational);
        }

    }

    /**
     * Returns T from a Provider<T> interface that the bean class declares directly, e.g.
     * Provider<Source> gives Source; superclass interfaces are not searched, and SOAPMessage is
     * returned when no parameterized Provider is found.
     */
    private Class getProviderMessageType(){

        for (Type gifce : endpointInfo.getEndpointBeanClass().getGenericInterfaces()){
            if (gifce instanceof ParameterizedType){
                ParameterizedType ptype = (ParameterizedType) gifce;
                if (Provider.class.equals(ptype.getRawType())  && ptype.getActualTypeArguments() != null){
                    return (Class) ptype.getActualTypeArguments()[0];
                }
            }
        }
        return SOAPMessage.class;
    }

    protected void postModeling() {
        // Find PostConstruct and PreDestroy methods
        for (Method m : getDeclaredMethods(endpointInfo.getEndpointBeanClass())) {
            if (m.isAnnotationPresent(PostConstruct.class)) {
                tieModel.setPostConstructMethod(m);
            }
            if (m.isAnnotationPresent(PreDestroy.class)) {
                tieModel.setPreDestroyMethod(m);
            }
        }

        // Find fields with @WebServiceRef and @Resource annotations or WebServiceContext field and create injection metadata for it
        for (Field f : getDeclaredFields(endpointInfo.getEndpointBeanClass())) {
            WebServiceRef wsref = f.getAnnotation(WebServiceRef.class);
            if (wsref != null) {
                tieModel.addInjection(new FieldInjection(f));
            }
            Resource res = f.getAnnotation(Resource.class);

            // A WebServiceContext field is injected even without @Resource; it is matched by class
            // name, so a same-named class from another class loader also matches.
            if (res != null || f.getType().getName().equals(WebServiceContext.class.getName())) {
                tieModel.addInjection(new FieldInjection(f));
            }
        }

    }

    public void setResponsePortTypeName(QName responsePortTypeName) {
        this.responsePortTypeName = responsePortTypeName;
    }

    public QName getResponsePortTypeName() {
        return responsePortTypeName;
    }

    /**
     * Under a security manager the reflection runs in a privileged block so that this code's own
     * permissions apply; a failure there is rethrown as WebServiceException.
     */
    private static Field[] getDeclaredFields(final Class<?> clz) {
        Field declaredFields[];
        try {
            if (System.getSecurityManager() == null) {
                declaredFields = clz.getDeclaredFields();
            } else {
                declaredFields = AccessController
                    .doPrivileged(new PrivilegedExceptionAction<Field[]>() {
                        public Field[] run() throws java.lang.IllegalAccessException {
                            return clz.getDeclaredFields();
                        }
                    });
            }
        } catch (PrivilegedActionException e) {
            throw new WebServiceException(e);
        }
        return declaredFields;
    }

    /**
     * Same privileged pattern as getDeclaredFields, applied to declared methods.
     */
    private static Method[] getDeclaredMethods(final Class<?> clz) {
        Method declaredMethods[];
        try {
            if (System.getSecurityManager() == null) {
                declaredMethods = clz.getDeclaredMethods();
            } else {
                declaredMethods = AccessController
                    .doPrivileged(new PrivilegedExceptionAction<Method[]>() {
                        public Method[] run() throws java.lang.IllegalAccessException {
                            return clz.getDeclaredMethods();
                        }
                    });
            }
        } catch (PrivilegedActionException e) {
            throw new WebServiceException(e);
        }
        return declaredMethods;
    }

}
