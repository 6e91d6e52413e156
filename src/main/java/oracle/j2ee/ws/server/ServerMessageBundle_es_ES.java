/*
 * Supplies Spanish (es_ES) text for the web-services server messages by mapping each constant key
 * string to a translated pattern in a two-column table. The standard ResourceBundle machinery
 * calls getContents, builds its key lookup from the rows, and then answers getString or getObject
 * requests for those keys when the es_ES locale is selected. Callers in the same package use the
 * key constants rather than the literal codes, and most patterns carry numbered placeholders such
 * as {0} and {1} that the caller fills in when the message is formatted.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * The _es_ES suffix on the class name is how ResourceBundle.getBundle matches this class to a
 * Spanish-Spain request for the base name ServerMessageBundle in this package. A key missing here
 * is sought in the parent bundles of the chain getBundle builds, and MissingResourceException is
 * thrown only if no bundle in that chain has it.
 */
public class ServerMessageBundle_es_ES extends ListResourceBundle {

    /**
     * Each key is the fixed prefix followed by a four-digit number, and the numbers here run from
     * 0001 to 0099 without repeats. A new message needs an unused number, because two constants
     * with the same string would share one lookup entry and one translation would silently replace
     * the other. These are package-private compile-time constants, so classes that use them get
     * the string copied in at compile time and must be recompiled if a value changes.
     */
    static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
    static final String MSG_SERVLET_REQUEST = "J2EE WSS0003";
    static final String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
    static final String MSG_SERVLET_EXCEPTION = "J2EE WSS0005";
    static final String MSG_SERVLET_TRACE = "J2EE WSS0006";
    static final String MSG_EJB_PRE_HANDLER_ERROR = "J2EE WSS0007";
    static final String MSG_SERVLET_DESTROYED = "J2EE WSS0008";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE = "J2EE WSS0009";
    static final String MSG_SERVLET_RESPONSE = "J2EE WSS0010";
    /**
     * Keys 0012, 0016 and 0018 belong to the JMS listener path: initialising listeners, resolving
     * an endpoint location, and processing a SOAP message that arrived over JMS.
     */
    static final String MSG_ENDPOINT_FAILED_REGISTER = "J2EE WSS0011";
    static final String MSG_JMS_LISTENER_ERROR_INIT = "J2EE WSS0012";
    static final String MSG_EJB_PRE_HANDLER = "J2EE WSS0013";
    static final String MSG_SERVLET_POST_HANDLER_ERROR = "J2EE WSS0014";
    static final String MSG_SERVLET_ONEWAY = "J2EE WSS0015";
    static final String MSG_JMS_LISTENER_RESOLVING_ENDPOINT = "J2EE WSS0016";
    static final String MSG_SERVLET_INITIALIZED = "J2EE WSS0017";
    static final String MSG_JMS_LISTENER_ERROR_PROCESSING = "J2EE WSS0018";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST = "J2EE WSS0019";
    static final String MSG_PRE_INVOKE_EXCEPTION = "J2EE WSS0020";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT = "J2EE WSS0021";
    static final String MSG_PROCESSOR_FAULT = "J2EE WSS0022";
    static final String MSG_SERVLET_POST_HANDLER = "J2EE WSS0023";
    static final String MSG_EJB_POST_HANDLER_ERROR = "J2EE WSS0024";
    static final String MSG_SERVLET_REGISTER_ERROR = "J2EE WSS0025";
    static final String MSG_SERVLET_IOEXCEPTION = "J2EE WSS0026";
    static final String MSG_PROCESSOR_EJBSERVICE = "J2EE WSS0027";
    static final String MSG_SERVLET_TESTPAGE_ERROR = "J2EE WSS0028";
    static final String MSG_SERVLET_PRE_HANDLER_ERROR = "J2EE WSS0029";
    static final String MSG_EJB_POST_HANDLER = "J2EE WSS0030";
    /**
     * Keys 0031 to 0040 cover the database-backed implementor: data source names, target creation,
     * JNDI lookup, and connection set-up and close. Some patterns take several arguments;
     * MSG_DSNAME, for instance, uses {0} through {3}, all on one line after the bracketed tag.
     */
    static final String MSG_DSNAME = "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    /**
     * MSG_SET_CONNECTION_ERROR1 and MSG_SET_CONNECTION_ERROR2 share the same leading text and
     * differ only in having one or two placeholders. A caller therefore picks the key according to
     * how many details it has to report.
     */
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * MSG_STACKTRACE, MSG_WS_DESCRIPTOR, MSG_EXCEPTION and MSG_MESSAGE carry no text of their own.
     * Their patterns are only "{0}" or "{0} {1}", so the caller's arguments become the whole
     * message, joined by a single space in the two-argument case. For example, formatting "{0}
     * {1}" with "Fallo" and "x.y.Error" yields "Fallo x.y.Error".
     */
    static final String MSG_STACKTRACE = "J2EE WSS0038";
    static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
    static final String MSG_TARGET = "J2EE WSS0040";
    static final String MSG_WS_DESCRIPTOR = "J2EE WSS0041";
    static final String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
    static final String MSG_EXCEPTION = "J2EE WSS0043";
    static final String MSG_WSDL_CHANGED = "J2EE WSS0044";
    static final String MSG_MALFORMED = "J2EE WSS0045";
    static final String MSG_MESSAGE = "J2EE WSS0046";
    static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";
    static final String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";
    static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";
    static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";
    static final String MSG_NON_JSR109 = "J2EE WSS0051";
    static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";
    /**
     * From here the constant names drop the MSG_ prefix, but the key strings keep the same
     * numbering. The name prefix has no effect on lookup, which uses only the string values.
     */
    static final String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
    static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
    static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
    static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
    /**
     * Keys 0058 to 0072 trace the WSM configuration manager. They cover starting and stopping it,
     * reading with or without validation, writing, and the errors raised while creating defaults
     * or serialising per-interceptor and global configuration.
     */
    static final String READING_WSM_CONFIG = "J2EE WSS0058";
    static final String READING_WSM_CONFIG_NO_VALIDATION = "J2EE WSS0059";
    static final String WRITING_WSM_CONFIG = "J2EE WSS0060";
    static final String INTERNAL_JMX_ERROR = "J2EE WSS0061";
    static final String XML_PARSER_CONFIGUARTION_ERROR = "J2EE WSS0062";
    static final String STARTING_WSM_CONFIG_MANAGER = "J2EE WSS0063";
    static final String STOPPING_WSM_CONFIG_MANAGER = "J2EE WSS0064";
    static final String ERROR_CREATING_DEFAULT_CONFIGUARTION = "J2EE WSS0065";
    static final String MISSING_PORT_INFO = "J2EE WSS0066";
    static final String ERROR_READING_CONFIG_FILE = "J2EE WSS0067";
    static final String ERROR_SERIALIZING_DEFAULT_CONFIG = "J2EE WSS0068";
    static final String ERROR_SERIALIZING_GLOBAL_CONFIG = "J2EE WSS0069";
    static final String ERROR_SERIALIZING_CONFIG = "J2EE WSS0070";
    static final String UNRECOGNIZED_CONFIGURATION_QNAME = "J2EE WSS0071";
    static final String ERROR_WRITING_CONFIG = "J2EE WSS0072";
    /**
     * PARSER_WARNING, PARSER_ERROR and PARSER_FATAL_ERRORR keep separate keys, so a caller can
     * choose which one it reports. Their Spanish patterns are the same text, each with a single
     * {0}.
     */
    static final String PARSER_WARNING = "J2EE WSS0073";
    static final String PARSER_ERROR = "J2EE WSS0074";
    static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
    /**
     * Keys 0076 to 0083 describe resolving a port-component link. They cover listing the EJB and
     * web modules of an application, searching for a named module in an application, and reporting
     * either the port found or the failure.
     */
    static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
    static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";
    static final String ALL_EJB_MODULES = "J2EE WSS0078";
    static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
    static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
    static final String ALL_WEB_MODULES = "J2EE WSS0081";
    static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
    static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
    /**
     * WARNING_MESSAGE, CONFIG_MESSAGE and SEVERE_MESSAGE all map to the bare pattern "{0}". The
     * caller passes the complete text, and the three keys differ only in their codes.
     */
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";
    /**
     * Keys 0087 to 0090 belong to the reliability interceptor: discarding a duplicate message,
     * storing a new reliable message named by {0}, and its lifecycle events.
     */
    static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
    static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";
    static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
    static final String UNKNOWN_TAG = "J2EE WSS0094";
    /**
     * Keys 0095 to 0097 concern the client side: logging the transport of a service reference, and
     * reading the client WSM configuration or creating its default port configuration.
     */
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    /**
     * The last two keys report failures while building the test page. In each, {0} is the port or
     * operation being modelled and {1} is the detail that follows the colon.
     */
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";


    /**
     * Each row is a two-element array of key and Spanish pattern, the form ListResourceBundle
     * expects, and a null key or value makes building the lookup fail with NullPointerException.
     * The placeholders follow MessageFormat syntax and are numbered from zero. For example,
     * MSG_SERVLET_REQUEST formatted with "EchoPort" and "<env/>" gives "La solicitud de SOAP para
     * el puerto:EchoPort es:", then a newline, then "<env/>". Under MessageFormat a literal single
     * quote would have to be doubled, since a lone one starts a quoted section. The trailing comma
     * after the last row is legal Java and adds no element.
     */
    static final Object[][] contents =  new Object[][] {

        { MSG_SERVLET_PRE_HANDLER, "Manejador previo de servlet configurado por el sistema: {0}" },
        { MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION, "El interceptor de gestión de servicios Web ha generado una excepción durante el manejo de Fault: {0}" },
        { MSG_SERVLET_REQUEST, "La solicitud de SOAP para el puerto:{0} es:\n{1}" },
        { MSG_SERVLET_UNREGISTER_ERROR, "Fallo al anular el registro del servicio Web MBeans {0}" },
        { MSG_SERVLET_EXCEPTION, "Se ha producido una excepción para el puerto: {0}: {1}." },
        { MSG_SERVLET_TRACE, "Rastreo de pila de errores: {0}" },
        { MSG_EJB_PRE_HANDLER_ERROR, "Error de manejador previo de ejb configurado por el sistema: {0}" },
        { MSG_SERVLET_DESTROYED, "Se ha destruido el servlet JAXRPC para el puerto: {0}." },
        { MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE, "El interceptor de gestión de servicios Web ha ejecutado la cadena de respuesta" },
        { MSG_SERVLET_RESPONSE, "La respuesta de SOAP para el puerto: {0} es:\n{1}" },
        { MSG_ENDPOINT_FAILED_REGISTER, "Se ha producido un error al resolver el punto final del servicio Web: {0}" },
        { MSG_JMS_LISTENER_ERROR_INIT, "Se ha producido un error al inicializar los listeners de jms: {0}" },
        { MSG_EJB_PRE_HANDLER, "Manejador previo de ejb configurado por el sistema: {0}" },
        { MSG_SERVLET_POST_HANDLER_ERROR, "Error de manejador posterior de servlet configurado por el sistema: {0}" },
        { MSG_SERVLET_ONEWAY, "La llamada del servicio Web ha sido unidireccional." },
        { MSG_JMS_LISTENER_RESOLVING_ENDPOINT, "Resolviendo la ubicación de punto final: {0}" },
        { MSG_SERVLET_INITIALIZED, "Se ha inicializado el servlet JAXRPC para el puerto: {0}." },
        { MSG_JMS_LISTENER_ERROR_PROCESSING, "Error al procesar el mensaje de soap sobre jm: {0}" },
        { MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST, "El interceptor de gestión de servicios Web ha ejecutado la cadena de solicitud" },
        { MSG_PRE_INVOKE_EXCEPTION, "Se ha producido un error durante la llamada al manejador: " },
        { MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT, "El interceptor de gestión de servicios Web ha ejecutado la cadena Fault" },
        { MSG_PROCESSOR_FAULT, "Se ha insertado un mensaje Fault para la excepción {0}" },
        { MSG_SERVLET_POST_HANDLER, "Manejador posterior de servlet configurado por el sistema: {0}" },
        { MSG_EJB_POST_HANDLER_ERROR, "Error de manejador posterior de ejb configurado por el sistema: {0}" },
        { MSG_SERVLET_REGISTER_ERROR, "Fallo al registrar el servicio Web de MBeans para el punto final: {0} el error es: {1}" },
        { MSG_SERVLET_IOEXCEPTION, "Se ha producido una excepción de E/S para el puerto: {0}: {1}." },
        { MSG_PROCESSOR_EJBSERVICE, "El servicio Web es un servicio Web ejb" },
        { MSG_SERVLET_TESTPAGE_ERROR, "Se ha producido un error al intentar mostrar la página de prueba: {0}" },
        { MSG_SERVLET_PRE_HANDLER_ERROR, "Error de manejador previo de servlet configurado por el sistema: {0}" },
        { MSG_EJB_POST_HANDLER, "Manejador posterior de ejb configurado por el sistema: {0}" },
        { MSG_DSNAME, "[J2EEDatabaseImplementor] DSN {0} {1} {2} {3}" },
        { MSG_INSTANTIATING_TARGET_CLASS_ERROR, "Error al instanciar el constructor de clase de destino {0} {1}" },
        { MSG_METHOD_INVOKED, "Método [J2EEDatabaseImplementor] llamado {0} {1}" },
        { MSG_JNDI_LOOKUP_ERROR, "Error al realizar una consulta JNDI en destino {0} {1}" },
        { MSG_SET_CONNECTION_ERROR1, "Error al definir el destino de la conexión: {0}" },
        { MSG_SET_CONNECTION_ERROR2, "Error al definir el destino de la conexión: {0}  {1}" },
        { MSG_CREATE_TARGET_ERROR, "Error al crear el destino: {0} {1}" },
        { MSG_STACKTRACE, "{0} {1}" },
        { MSG_CLOSE_CONNECTION_ERROR, "Error al cerrar la conexión: {0}" },
        { MSG_TARGET, "Destino [J2EEDatabaseImplementor] {0} {1}" },
        { MSG_WS_DESCRIPTOR, "{0}" },
        { MSG_LOAD_DDS_ERROR, "Se ha producido un error al cargar el descriptor de despliegue" },
        { MSG_EXCEPTION, "{0}" },
        { MSG_WSDL_CHANGED, "El archivo wsdl de referencia ha cambiado, vuelva a desplegar {0}" },
        { MSG_MALFORMED, "Mensaje de Solicitud Incorrecto: {0}" },
        { MSG_MESSAGE, "{0} {1}" },
        { MSG_FAILED_CREATE_XSLT_TRANSFORMER, "No se puede crear el transformador de xslt" },
        { MSG_XSLT_TRANSFORMATION_FAILED, "Fallo de transformación de xslt" },
        { MSG_ERROR_CREATING_TEMPLATE, "Error al crear la plantilla" },
        { MSG_FAILED_LOADING_PIPELINE, "No se ha podido cargar el pipeline del interceptor de gestión de servicios Web" },
        { MSG_NON_JSR109, "Tiempo de ejecución no jsr109" },
        { MSG_FAILED_DETERMINE_ID, "No se ha podido determinar el identificador de la operación del mensaje de SOAP." },
        { CANNOT_READ_WSDL, "No se ha podido provisionar el servicio Web, no se puede leer WSDL {0}" },
        { MISSING_WEBSERVICESPROCESSOR, "No se ha podido inicializar, falta WebServicesProcessor" },
        { ERROR_DESTROYING_INTERCEPTORS, "Error al destruir interceptores {0}" },
        { ERROR_READING_SOAPENVELOPE, "No se ha podido leer el mensaje de SOAP {0}" },
        { INVALID_PORT_CONFIGURATION, "Configuración de puerto no válida {0}" },
        { READING_WSM_CONFIG, "Leyendo el archivo de configuración WSM." },
        { READING_WSM_CONFIG_NO_VALIDATION, "Leyendo el archivo de configuración WSM sin validación." },
        { WRITING_WSM_CONFIG, "Escribiendo el archivo de configuración WSM." },
        { INTERNAL_JMX_ERROR, "Error interno de JMX {0}" },
        { XML_PARSER_CONFIGUARTION_ERROR, "Error de configuración del analizador XML {0}" },
        { STARTING_WSM_CONFIG_MANAGER, "Iniciando el gestor de configuración WSM" },
        { STOPPING_WSM_CONFIG_MANAGER, "Parando el gestor de configuración WSM" },
        { ERROR_CREATING_DEFAULT_CONFIGUARTION, "Error al crear la configuración de puerto por defecto para el interceptor {0}" },
        { MISSING_PORT_INFO, "Falta la información del puerto para el servicio." },
        { ERROR_READING_CONFIG_FILE, "Error al leer el archivo de configuración {0}" },
        { ERROR_SERIALIZING_DEFAULT_CONFIG, "Error al serializar la configuración por defecto {0}" },
        { ERROR_SERIALIZING_GLOBAL_CONFIG, "Error al serializar la configuración global para el interceptor {0} {1}" },
        { ERROR_SERIALIZING_CONFIG, "Error al serializar la configuración {0}" },
        { UNRECOGNIZED_CONFIGURATION_QNAME, "Configuración de interceptor no reconocida: {0}" },
        { ERROR_WRITING_CONFIG, "Error al escribir el archivo de configuración {0}" },
        { PARSER_WARNING, "Error al analizar el archivo de configuración wsmgmt {0}" },
        { PARSER_ERROR, "Error al analizar el archivo de configuración wsmgmt {0}" },
        { PARSER_FATAL_ERRORR, "Error al analizar el archivo de configuración wsmgmt {0}" },
        { PORT_COMPONENT_LINK_RESOLVED, "Puerto-componente-enlace: {0} resuelto en el puerto: {1}" },
        { ERROR_RESOLVING_PORT_COMPONENT_LINK, "error al resolver puerto-componente-enlace: {0} {1}" },
        { ALL_EJB_MODULES, "visualizando todos los módulos ejb en la aplicación: {0}" },
        { EJB_ENDPOINT_PORT_FOUND, "se ha encontrado el puerto de punto final en el paquete ejb: {0}" },
        { LOOKING_FOR_EJB_MODULE, "buscando los módulos ejb: {0} en la aplicación: {1}" },
        { ALL_WEB_MODULES, "visualizando todos los módulos Web en la aplicación: {0}" },
        { WEB_ENDPOINT_PORT_FOUND, "se ha encontrado el puerto de punto final en el paquete Web: {0}" },
        { LOOKING_FOR_WEB_MODULE, "buscando los módulos Web: {0} en la aplicación: {1}" },
        { WARNING_MESSAGE, "{0}" },
        { CONFIG_MESSAGE, "{0}" },
        { SEVERE_MESSAGE, "{0}" },
        { MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "Se ha eliminado el mensaje duplicado" },
        { MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Se está almacenando un nuevo mensaje fiable {0}" },
        { MSG_RELIABILITY_HANDLER_INIT, "Se ha inicializado el interceptor de fiabilidad" },
        { MSG_RELIABILITY_HANDLER_DESTROY, "Se ha inicializado el interceptor de fiabilidad" },
        { ERROR_INVOKING_IMPL, "Error al llamar a impl {0}" },
        { ERROR_CONFIGURE_PARSER, "No se ha podido configurar el analizador: {0}" },
        { ERROR_PARSE_SCHEMA, "No se ha podido analizar el esquema: {0}" },
        { UNKNOWN_TAG, "etiqueta desconocida <{0}> en {1}" },
        { LOGGING_CLIENT_TRANSPORT, "Registrando el transporte del cliente para la referencia de servicio {0} para log {1}" },
        { READING_CLIENT_WSM_CONFIG, "Leyendo el archivo de configuración WSM del cliente." },
        { ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "Error al crear la configuración de puerto por defecto del cliente para el interceptor {0}" },
        { ERROR_MODELING_PORT, "No se ha podido modelar el puerto {0} para la página de prueba: {1}" },
        { ERROR_MODELING_OPERATION, "No se ha podido modelar la operación {0} para la página de prueba: {1}" },
    };

    /**
     * Returns the shared static table itself rather than a copy. ListResourceBundle calls this
     * once, on the first lookup, and copies the rows into its own map. Changes made to the array
     * after that point are therefore not seen by this bundle instance.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
