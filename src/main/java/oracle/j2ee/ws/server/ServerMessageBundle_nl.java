/*
 * Supplies Dutch texts for the web-services server's log and error messages as a
 * java.util.ListResourceBundle. Each constant below is a lookup key of the form "J2EE WSS00nn",
 * and the contents table pairs every key with a Dutch pattern. When a ResourceBundle is requested
 * for a Dutch locale, the "_nl" suffix lets this class be picked, and getContents hands the table
 * to ListResourceBundle, which indexes it on first lookup. Many texts carry numbered placeholders
 * such as {0} and {1} in java.text.MessageFormat syntax, which the caller's arguments fill by
 * index.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * Holds no state of its own beyond the static table, so every instance serves the same key-to-text
 * pairs; ListResourceBundle performs the lookup, key enumeration and parent fallback.
 */
public class ServerMessageBundle_nl extends ListResourceBundle {

        /**
         * The keys are package-private, so classes in this package can name a message by constant
         * rather than by its literal code. They run from WSS0001 to WSS0099 in declaration order
         * with no gaps or repeats; a new key should take the next unused number, because a
         * repeated key would make the later row in the table silently replace the earlier one.
         */
        static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
        static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
        /**
         * Its text puts a line break right after "is:" and then a space before {1}. For example,
         * with arguments "EchoPort" and an envelope string, the result is "De SOAP-aanvraag voor
         * poort EchoPort is:" followed on a new line by a space and the envelope.
         */
        static final String MSG_SERVLET_REQUEST = "J2EE WSS0003";
        static final String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
        static final String MSG_SERVLET_EXCEPTION = "J2EE WSS0005";
        static final String MSG_SERVLET_TRACE = "J2EE WSS0006";
        static final String MSG_EJB_PRE_HANDLER_ERROR = "J2EE WSS0007";
        static final String MSG_SERVLET_DESTROYED = "J2EE WSS0008";
        static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE = "J2EE WSS0009";
        /**
         * Unlike the request text, this pattern starts the second argument directly after the line
         * break with no leading space.
         */
        static final String MSG_SERVLET_RESPONSE = "J2EE WSS0010";
        static final String MSG_ENDPOINT_FAILED_REGISTER = "J2EE WSS0011";
        static final String MSG_JMS_LISTENER_ERROR_INIT = "J2EE WSS0012";
        static final String MSG_EJB_PRE_HANDLER = "J2EE WSS0013";
        static final String MSG_SERVLET_POST_HANDLER_ERROR = "J2EE WSS0014";
        static final String MSG_SERVLET_ONEWAY = "J2EE WSS0015";
        static final String MSG_JMS_LISTENER_RESOLVING_ENDPOINT = "J2EE WSS0016";
        static final String MSG_SERVLET_INITIALIZED = "J2EE WSS0017";
        static final String MSG_JMS_LISTENER_ERROR_PROCESSING = "J2EE WSS0018";
        static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST = "J2EE WSS0019";
        /**
         * The pattern ends in ": " and contains no placeholder, so any arguments passed with this
         * key do not appear in the formatted text.
         */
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
         * This is the only pattern here with four placeholders, {0} through {3}, so a caller must
         * pass at least four arguments for all of them to be filled; under MessageFormat a missing
         * argument leaves its placeholder text, such as "{3}", in the output.
         */
        static final String MSG_DSNAME = "J2EE WSS0031";
        static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
        static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
        static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
        static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
        static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
        static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
        /**
         * The pattern is just two arguments joined by a space, for example "java.sql.SQLException"
         * and "at ..." give "java.sql.SQLException at ...".
         */
        static final String MSG_STACKTRACE = "J2EE WSS0038";
        static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
        static final String MSG_TARGET = "J2EE WSS0040";
        /**
         * This pattern and several later ones, such as MSG_EXCEPTION, WARNING_MESSAGE,
         * CONFIG_MESSAGE and SEVERE_MESSAGE, are a bare "{0}", so the text logged is whatever the
         * caller passes; only the key code in front of it differs.
         */
        static final String MSG_WS_DESCRIPTOR = "J2EE WSS0041";
        static final String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
        static final String MSG_EXCEPTION = "J2EE WSS0043";
        static final String MSG_WSDL_CHANGED = "J2EE WSS0044";
        static final String MSG_MALFORMED = "J2EE WSS0045";
        /**
         * Same two-argument "{0} {1}" shape as MSG_STACKTRACE, joining the two values with a
         * single space.
         */
        static final String MSG_MESSAGE = "J2EE WSS0046";
        static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";
        static final String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";
        static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";
        static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";
        static final String MSG_NON_JSR109 = "J2EE WSS0051";
        static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";
        /**
         * Keys from here on drop the MSG_ prefix but keep the same "J2EE WSS" code scheme and
         * numbering sequence.
         */
        static final String CANNOT_READ_WSDL = "J2EE WSS0053";
        static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
        static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
        static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
        static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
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
         * These three parser keys map to one identical Dutch text, so in the output only the key
         * code distinguishes which of the three keys was used.
         */
        static final String PARSER_WARNING = "J2EE WSS0073";
        static final String PARSER_ERROR = "J2EE WSS0074";
        static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
        static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
        static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";
        static final String ALL_EJB_MODULES = "J2EE WSS0078";
        static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
        static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
        static final String ALL_WEB_MODULES = "J2EE WSS0081";
        static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
        static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
        /**
         * WARNING_MESSAGE, CONFIG_MESSAGE and SEVERE_MESSAGE each pass a caller-built message
         * through unchanged under their own code.
         */
        static final String WARNING_MESSAGE = "J2EE WSS0084";
        static final String CONFIG_MESSAGE = "J2EE WSS0085";
        static final String SEVERE_MESSAGE = "J2EE WSS0086";
        static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
        static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
        static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
        static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
        static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";
        static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
        static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
        /**
         * The pattern wraps {0} in angle brackets and names the location as {1}, for example
         * "item" and "config.xml" give "Onbekende tag <item> in config.xml".
         */
        static final String UNKNOWN_TAG = "J2EE WSS0094";
        static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
        static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
        static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
        static final String ERROR_MODELING_PORT = "J2EE WSS0098";
        static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";

        /**
         * Each row is a two-element array of key then text; ListResourceBundle reads the first
         * element as a String key and the second as the value, and rejects a null in either with a
         * NullPointerException when it builds its lookup table. Row order has no effect on lookup,
         * though here it matches key numbering. The array itself is shared and mutable, but the
         * bundle copies its rows into its own lookup table once, so changing the array after the
         * first lookup does not change what the bundle returns.
         */
        static final Object[][] contents = {
		{ MSG_SERVLET_PRE_HANDLER, "Door systeem geconfigureerde prehandler servlet: {0}" },
		{ MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION, "Door de beheerinterceptor voor webservices is bij de foutafhandeling een fout gegenereerd: {0}" },
		{ MSG_SERVLET_REQUEST, "De SOAP-aanvraag voor poort {0} is:\n {1}"},
		{ MSG_SERVLET_UNREGISTER_ERROR, "Ongedaan maken registratie webservice-MBeans {0} mislukt" },
		{ MSG_SERVLET_EXCEPTION, "Er is een uitzondering opgetreden voor poort {0}: {1}." },
		{ MSG_SERVLET_TRACE, "Tracering foutstapel: {0}" },
		{ MSG_EJB_PRE_HANDLER_ERROR, "Fout in door systeem geconfigureerde EJB-prehandler: {0}" },
		{ MSG_SERVLET_DESTROYED, "De JAX-RPC-servlet is vernietigd voor poort: {0}." },
		{ MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE, "De beheerinterceptor voor webservices heeft de responsketen uitgevoerd."},
		{ MSG_SERVLET_RESPONSE, "De SOAP-respons voor poort {0} is:\n{1}" },
		{ MSG_ENDPOINT_FAILED_REGISTER, "Fout bij herleiden webservice-eindpunt: {0}" },
		{ MSG_JMS_LISTENER_ERROR_INIT, "Fout bij initialiseren JMS-listeners: {0}" },
		{ MSG_EJB_PRE_HANDLER, "Door systeem geconfigureerde EJB-prehandler: {0}" },
		{ MSG_SERVLET_POST_HANDLER_ERROR, "Fout in door systeem geconfigureerde posthandler servlet: {0}"},
		{ MSG_SERVLET_ONEWAY, "De webserviceaanroep is eenzijdig." },
		{ MSG_JMS_LISTENER_RESOLVING_ENDPOINT, "Locatie eindpunt wordt herleid: {0}" },
		{ MSG_SERVLET_INITIALIZED, "De JAX-RPC-servlet is geïnitialiseerd voor poort: {0}."},
		{ MSG_JMS_LISTENER_ERROR_PROCESSING, "Fout bij verwerken SOAP-bericht via JMS: {0}" },
		{ MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST, "De beheerinterceptor voor webservices heeft de aanvraagketen uitgevoerd."},
		{ MSG_PRE_INVOKE_EXCEPTION, "Fout bij aanroepen handler: "},
		{ MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT, "De beheerinterceptor voor webservices heeft de foutketen uitgevoerd."},
		{ MSG_PROCESSOR_FAULT, "Foutbericht voor uitzondering {0} ingevoegd" },
		{ MSG_SERVLET_POST_HANDLER, "Door systeem geconfigureerde posthandler servlet: {0}"},
		{ MSG_EJB_POST_HANDLER_ERROR, "Fout in door systeem geconfigureerde EJB-posthandler: {0}" },
		{ MSG_SERVLET_REGISTER_ERROR, "Registratie webservice-MBeans voor eindpunt mislukt: {0}. De fout luidt: {1}" },
		{ MSG_SERVLET_IOEXCEPTION, "Er is een I/O-uitzondering opgetreden voor poort {0} :{1}." },
		{ MSG_PROCESSOR_EJBSERVICE, "De webservice is een EJB-webservice." },
		{ MSG_SERVLET_TESTPAGE_ERROR, "Er is een fout opgetreden bij het weergeven van de testpagina: {0}" },
		{ MSG_SERVLET_PRE_HANDLER_ERROR, "Fout in door systeem geconfigureerde prehandler servlet: {0}" },
		{ MSG_EJB_POST_HANDLER, "Door systeem geconfigureerde EJB-posthandler: {0}" },
		{ MSG_DSNAME, "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}" },
		{ MSG_INSTANTIATING_TARGET_CLASS_ERROR, "Fout bij instantiëren doelklassenconstructor {0} {1}" },
		{ MSG_METHOD_INVOKED, "Door de methode [J2EEDatabaseImplementor] is {0} {1} aangeroepen." },
		{ MSG_JNDI_LOOKUP_ERROR, "Fout bij uitvoeren JNDI-zoekopdracht op doel {0} {1}" },
		{ MSG_SET_CONNECTION_ERROR1, "Fout bij instellen verbindingsdoel: {0}" },
		{ MSG_SET_CONNECTION_ERROR2, "Fout bij instellen verbindingsdoel: {0} {1}" },
		{ MSG_CREATE_TARGET_ERROR, "Fout bij aanmaken doel: {0} {1}" },
		{ MSG_STACKTRACE, "{0} {1}" },
		{ MSG_CLOSE_CONNECTION_ERROR, "Fout bij verbreken verbinding: {0}" },
		{ MSG_TARGET, "Doel [J2EEDatabaseImplementor]: {0} {1}" },
		{ MSG_WS_DESCRIPTOR, "{0}" },
		{ MSG_LOAD_DDS_ERROR, "Er is een fout opgetreden bij het laden van de DD's." },
		{ MSG_EXCEPTION, "{0}" },
		{ MSG_WSDL_CHANGED, "Het WSDL-bestand waarnaar wordt verwezen, is gewijzigd. Implementeer {0} opnieuw." },
		{ MSG_MALFORMED, "Onjuist aanvraagbericht: {0}" },
		{ MSG_MESSAGE, "{0} {1}" },
		{ MSG_FAILED_CREATE_XSLT_TRANSFORMER, "De XSLT-transformer kan niet worden aangemaakt." },
		{ MSG_XSLT_TRANSFORMATION_FAILED, "De XSLT-transformatie is mislukt." },
		{ MSG_ERROR_CREATING_TEMPLATE, "Fout bij aanmaken sjabloon" },
		{ MSG_FAILED_LOADING_PIPELINE, "De pijplijn van de beheerinterceptor voor webservices kan niet worden geladen."},
		{ MSG_NON_JSR109, "Niet-JSR109 runtime" },
		{ MSG_FAILED_DETERMINE_ID, "De bewerkings-ID in het SOAP-bericht kan niet worden vastgesteld."},
		{ CANNOT_READ_WSDL, "De webservice kan niet worden geïnitialiseerd, omdat WSDL {0} niet kan worden gelezen."},
		{ MISSING_WEBSERVICESPROCESSOR, "Initialiseren is niet mogelijk, omdat WebServicesProcessor ontbreekt."},
		{ ERROR_DESTROYING_INTERCEPTORS, "Fout bij vernietigen interceptors {0}"},
		{ ERROR_READING_SOAPENVELOPE, "SOAP-bericht {0} kan niet worden gelezen."},
		{ INVALID_PORT_CONFIGURATION, "Ongeldige poortconfiguratie {0}"},
		{ READING_WSM_CONFIG, "WSM-configuratiebestand wordt gelezen"},
		{ READING_WSM_CONFIG_NO_VALIDATION, "WSM-configuratiebestand wordt zonder validatie gelezen"},
		{ WRITING_WSM_CONFIG, "Naar WSM-configuratiebestand wordt geschreven"},
		{ INTERNAL_JMX_ERROR, "Interne JMX-fout {0}"},
		{ XML_PARSER_CONFIGUARTION_ERROR, "Fout XML-parserconfiguratie {0}"},
		{ STARTING_WSM_CONFIG_MANAGER, "WSM-configuratiemanager wordt gestart"},
		{ STOPPING_WSM_CONFIG_MANAGER, "WSM-configuratiemanager wordt gestopt"},
		{ ERROR_CREATING_DEFAULT_CONFIGUARTION, "Fout bij aanmaken standaardpoortconfiguratie voor interceptor {0}"},
		{ MISSING_PORT_INFO, "Poortgegevens voor service ontbreken"},
		{ ERROR_READING_CONFIG_FILE, "Fout bij lezen configuratiebestand {0}"},
		{ ERROR_SERIALIZING_DEFAULT_CONFIG, "Fout bij serialiseren standaardconfiguratie {0}"},
		{ ERROR_SERIALIZING_GLOBAL_CONFIG, "Fout bij serialiseren algemene configuratie voor {0} interceptor {1}"},
		{ ERROR_SERIALIZING_CONFIG, "Fout bij serialiseren configuratie {0}"},
		{ UNRECOGNIZED_CONFIGURATION_QNAME, "Onbekende interceptorconfiguratie: {0}"},
		{ ERROR_WRITING_CONFIG, "Fout bij schrijven naar configuratiebestand {0}"},
		{ PARSER_WARNING, "Fout bij ontleden wsmgmt-configuratiebestand {0}"},
		{ PARSER_ERROR, "Fout bij ontleden wsmgmt-configuratiebestand {0}"},
		{ PARSER_FATAL_ERRORR, "Fout bij ontleden wsmgmt-configuratiebestand {0}"},
		{ PORT_COMPONENT_LINK_RESOLVED, "Poort-componentkoppeling {0} herleid naar poort: {1}"},
		{ ERROR_RESOLVING_PORT_COMPONENT_LINK, "Fout bij herleiden poort-componentkoppeling: {0} {1}"},
		{ ALL_EJB_MODULES, "Alle EJB-modules in applicatie {0} worden bekeken"},
		{ EJB_ENDPOINT_PORT_FOUND, "Poort eindpunt gevonden in EJB-package: {0}"},
		{ LOOKING_FOR_EJB_MODULE, "EJB-module {0} wordt opgezocht in applicatie: {1}"},
		{ ALL_WEB_MODULES, "Alle webmodules in applicatie {0} worden bekeken"},
		{ WEB_ENDPOINT_PORT_FOUND, "Poort eindpunt gevonden in webpackage: {0}"},
		{ LOOKING_FOR_WEB_MODULE, "Webmodule {0} wordt opgezocht in applicatie: {1}"},
		{ WARNING_MESSAGE, "{0}"},
		{ CONFIG_MESSAGE, "{0}"},
		{ SEVERE_MESSAGE, "{0}"},
		{ MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "Het dubbele bericht is verwijderd."},
		{ MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Het nieuwe bericht over de betrouwbaarheid wordt opgeslagen: {0}"},
		{ MSG_RELIABILITY_HANDLER_INIT, "De betrouwbaarheidsinterceptor is geïnitialiseerd."},
		{ MSG_RELIABILITY_HANDLER_DESTROY, "De betrouwbaarheidsinterceptor is geïnitialiseerd."},
		{ ERROR_INVOKING_IMPL, "Fout bij aanroepen implementatie {0}"},
		{ ERROR_CONFIGURE_PARSER, "Parser {0} kan niet worden geconfigureerd."},
		{ ERROR_PARSE_SCHEMA, "Schema {0} kan niet worden ontleed."},
		{ UNKNOWN_TAG, "Onbekende tag <{0}> in {1}"},
		{ LOGGING_CLIENT_TRANSPORT, "Clienttransport voor serviceverwijzing {0} wordt in log {1} vastgelegd"},
		{ READING_CLIENT_WSM_CONFIG, "WSM-configuratiebestand van client wordt gelezen."},
		{ ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "Fout bij aanmaken standaardpoortconfiguratie van client voor interceptor {0}"},
		{ ERROR_MODELING_PORT, "Poort {0} kan niet worden gemodelleerd voor testpagina: {1}"},
		{ ERROR_MODELING_OPERATION, "Bewerking {0} kan niet worden gemodelleerd voor testpagina: {1}"},
	};

        /**
         * Returns the shared static table itself rather than a copy; ListResourceBundle calls this
         * method once to load its lookup table, so every key this bundle answers for must appear
         * in contents.
         */
        protected Object[][] getContents() {
            return contents;
        }
}
