/*
 * Supplies Danish text for the web services runtime's log and error messages through the standard
 * ResourceBundle mechanism, so a lookup made under a Danish locale finds these strings. Each
 * static constant below is a lookup key of the form "J2EE WSSnnnn", and the contents table pairs
 * each such key with its message pattern. getContents hands that table to ListResourceBundle,
 * which builds its own key-to-value map from it on first lookup and answers later getString or
 * getObject calls from that map. The bundle only stores patterns; filling the numbered
 * placeholders is left to whatever code formats the retrieved text.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * This class holds static strings for the Web services runtime
 */
public class ServerMessageBundle_da extends ListResourceBundle {
    /**
     * The constant's value, not its Java name, is the key stored in the bundle, so code in this
     * package passes the constant and gets back the matching pattern from contents. Because these
     * are compile-time constant strings, their values are copied into the classes that use them,
     * so changing a key value here means recompiling those callers too. The trailing comments
     * record which placeholder indices the pattern expects, here only {0}.
     */
    final static String MSG_SERVLET_PRE_HANDLER =
        "J2EE WSS0001"; // {0}

    final static String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION =
        "J2EE WSS0002"; // {0}
    /**
     * Worked example: looking up "J2EE WSS0003" yields "SOAP-anmodning for porten:{0} er:\n{1}",
     * and formatting it MessageFormat-style with "EchoPort" and "<env/>" gives "SOAP-anmodning for
     * porten:EchoPort er:", then a line break, then "<env/>". The \n is a real newline in the
     * pattern, so the formatted message spans at least two lines.
     */
    final static String MSG_SERVLET_REQUEST =
        "J2EE WSS0003"; // {0}, {1}
    final static String MSG_SERVLET_UNREGISTER_ERROR =
        "J2EE WSS0004"; // {0}
    final static String MSG_SERVLET_EXCEPTION =
        "J2EE WSS0005"; // {0},{1}
    final static String MSG_SERVLET_TRACE =
        "J2EE WSS0006"; // {0}
    final static String MSG_EJB_PRE_HANDLER_ERROR =
        "J2EE WSS0007"; // {0}
    /**
     * Both this pattern and the one for MSG_SERVLET_INITIALIZED end with "{0}." so the formatted
     * port value is followed directly by a period, e.g. "porten: EchoPort.".
     */
    final static String MSG_SERVLET_DESTROYED =
        "J2EE WSS0008"; // {0}
    /**
     * Its pattern has no {n} slot, so formatting it yields the same fixed sentence whatever
     * arguments are passed; MessageFormat ignores arguments that no slot refers to.
     */
    final static String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE =
        "J2EE WSS0009";
    final static String MSG_SERVLET_RESPONSE =
        "J2EE WSS0010"; // {0}, {1}
    final static String MSG_ENDPOINT_FAILED_REGISTER =
        "J2EE WSS0011"; // {0}
    final static String MSG_JMS_LISTENER_ERROR_INIT =
        "J2EE WSS0012"; // {0}
    final static String MSG_EJB_PRE_HANDLER =
        "J2EE WSS0013"; // {0}
    final static String MSG_SERVLET_POST_HANDLER_ERROR =
        "J2EE WSS0014"; // {0}
    final static String MSG_SERVLET_ONEWAY =
        "J2EE WSS0015";
    final static String MSG_JMS_LISTENER_RESOLVING_ENDPOINT =
        "J2EE WSS0016"; // {0}
    final static String MSG_SERVLET_INITIALIZED =
        "J2EE WSS0017"; // {0}
    final static String MSG_JMS_LISTENER_ERROR_PROCESSING =
        "J2EE WSS0018"; // {0}
    final static String MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST =
        "J2EE WSS0019";
    final static String MSG_PRE_INVOKE_EXCEPTION =
        "J2EE WSS0020";
    final static String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT =
        "J2EE WSS0021";
    final static String MSG_PROCESSOR_FAULT =
        "J2EE WSS0022"; // {0}
    final static String MSG_SERVLET_POST_HANDLER =
        "J2EE WSS0023"; // {0}
    final static String MSG_EJB_POST_HANDLER_ERROR =
        "J2EE WSS0024"; // {0}
    final static String MSG_SERVLET_REGISTER_ERROR =
        "J2EE WSS0025"; // {0}, {1}
    final static String MSG_SERVLET_IOEXCEPTION =
        "J2EE WSS0026"; // {0}, {1}
    final static String MSG_PROCESSOR_EJBSERVICE =
        "J2EE WSS0027";
    final static String MSG_SERVLET_TESTPAGE_ERROR =
        "J2EE WSS0028"; // {0}
    final static String MSG_SERVLET_PRE_HANDLER_ERROR =
        "J2EE WSS0029"; // {0}
    final static String MSG_EJB_POST_HANDLER =
        "J2EE WSS0030"; // {0}
    /**
     * The pattern puts a bracketed prefix and the word dsName before four slots separated by
     * single spaces, so arguments "a", "b", "c" and "d" format as the prefix, "dsName", then "a b
     * c d".
     */
    final static String MSG_DSNAME =
        "J2EE WSS0031"; // {0}, {1}, {2}, {3}
    final static String MSG_INSTANTIATING_TARGET_CLASS_ERROR =
        "J2EE WSS0032"; // {0}, {1}
    final static String MSG_METHOD_INVOKED =
        "J2EE WSS0033"; // {0}, {1}
    final static String MSG_JNDI_LOOKUP_ERROR =
        "J2EE WSS0034"; // {0}, {1}
    /**
     * The two SET_CONNECTION keys share the same Danish lead-in; the second pattern adds a {1}
     * slot after {0}, so a caller with two values uses WSS0036 and one with a single value uses
     * WSS0035.
     */
    final static String MSG_SET_CONNECTION_ERROR1 =
        "J2EE WSS0035"; // {0}
    final static String MSG_SET_CONNECTION_ERROR2 =
        "J2EE WSS0036"; // {0}, {1}
    final static String MSG_CREATE_TARGET_ERROR =
        "J2EE WSS0037"; // {0}, {1}
    /**
     * MSG_STACKTRACE and MSG_MESSAGE both map to the bare pattern "{0} {1}", so their formatted
     * output is only the two arguments joined by one space, e.g. "IOException" and "at X" give
     * "IOException at X".
     */
    final static String MSG_STACKTRACE =
        "J2EE WSS0038"; // {0}, {1}
    final static String MSG_CLOSE_CONNECTION_ERROR =
        "J2EE WSS0039"; // {0}
    final static String MSG_TARGET =
        "J2EE WSS0040"; // {0}, {1}
    /**
     * This key, MSG_EXCEPTION and the WARNING, CONFIG and SEVERE message keys all map to the
     * pattern "{0}", so the formatted result is just the first argument's text; such keys let
     * arbitrary text pass through the same bundle lookup as the fixed messages.
     */
    final static String MSG_WS_DESCRIPTOR =
        "J2EE WSS0041"; // {0}
    final static String MSG_LOAD_DDS_ERROR =
        "J2EE WSS0042";
    final static String MSG_EXCEPTION =
        "J2EE WSS0043"; // {0}
    /**
     * Although its declaration carries no placeholder comment, the pattern in contents holds a {0}
     * slot; when formatted with no argument, MessageFormat leaves the literal "{0}" in the output.
     */
    final static String MSG_WSDL_CHANGED =
        "J2EE WSS0044";
    final static String MSG_MALFORMED =
        "J2EE WSS0045"; // {0}
    final static String MSG_MESSAGE =
        "J2EE WSS0046"; // {0}, {1}
    final static String MSG_FAILED_CREATE_XSLT_TRANSFORMER =
        "J2EE WSS0047";
    final static String MSG_XSLT_TRANSFORMATION_FAILED =
        "J2EE WSS0048";
    final static String MSG_ERROR_CREATING_TEMPLATE =
        "J2EE WSS0049";
    final static String MSG_FAILED_LOADING_PIPELINE =
        "J2EE WSS0050";
    final static String MSG_NON_JSR109 =
        "J2EE WSS0051";
    final static String MSG_FAILED_DETERMINE_ID =
        "J2EE WSS0052";
    /**
     * From here the constant names drop the MSG_ prefix, but their values continue the same "J2EE
     * WSSnnnn" sequence, so lookup treats them exactly like the keys above.
     */
    final static String CANNOT_READ_WSDL =
        "J2EE WSS0053";
    final static String MISSING_WEBSERVICESPROCESSOR =
        "J2EE WSS0054";
    final static String ERROR_DESTROYING_INTERCEPTORS =
        "J2EE WSS0055";
    final static String ERROR_READING_SOAPENVELOPE =
        "J2EE WSS0056";
    final static String INVALID_PORT_CONFIGURATION =
        "J2EE WSS0057"; // {0}
    final static String READING_WSM_CONFIG =
        "J2EE WSS0058";
    final static String READING_WSM_CONFIG_NO_VALIDATION =
        "J2EE WSS0059";
    final static String WRITING_WSM_CONFIG =
        "J2EE WSS0060";
    final static String INTERNAL_JMX_ERROR =
        "J2EE WSS0061"; // {0}
    final static String XML_PARSER_CONFIGUARTION_ERROR =
        "J2EE WSS0062";
    final static String STARTING_WSM_CONFIG_MANAGER =
        "J2EE WSS0063";
    final static String STOPPING_WSM_CONFIG_MANAGER =
        "J2EE WSS0064";
    final static String ERROR_CREATING_DEFAULT_CONFIGUARTION =
        "J2EE WSS0065"; //{0}
    final static String MISSING_PORT_INFO =
        "J2EE WSS0066";
    final static String ERROR_READING_CONFIG_FILE =
        "J2EE WSS0067"; // {0}
    final static String ERROR_SERIALIZING_DEFAULT_CONFIG =
        "J2EE WSS0068"; //{0}
    final static String ERROR_SERIALIZING_GLOBAL_CONFIG =
        "J2EE WSS0069"; //{0}, {1}
    final static String ERROR_SERIALIZING_CONFIG =
        "J2EE WSS0070"; //{0}
    final static String UNRECOGNIZED_CONFIGURATION_QNAME =
        "J2EE WSS0071"; //{0}
    /**
     * Its pattern in contents also contains a {0} slot, filled by the first argument when the text
     * is formatted.
     */
    final static String ERROR_WRITING_CONFIG =
        "J2EE WSS0072";
    /**
     * PARSER_WARNING, PARSER_ERROR and PARSER_FATAL_ERRORR have identical patterns in contents, so
     * their formatted output reads the same; only the key differs between the three.
     */
    final static String PARSER_WARNING =
        "J2EE WSS0073";
    final static String PARSER_ERROR =
        "J2EE WSS0074";
    final static String PARSER_FATAL_ERRORR =
        "J2EE WSS0075";
    final static String PORT_COMPONENT_LINK_RESOLVED =
        "J2EE WSS0076";
    final static String ERROR_RESOLVING_PORT_COMPONENT_LINK =
        "J2EE WSS0077";
    final static String ALL_EJB_MODULES =
        "J2EE WSS0078";
    final static String EJB_ENDPOINT_PORT_FOUND =
        "J2EE WSS0079";
    final static String LOOKING_FOR_EJB_MODULE =
        "J2EE WSS0080";
    final static String ALL_WEB_MODULES =
        "J2EE WSS0081";
    final static String WEB_ENDPOINT_PORT_FOUND =
        "J2EE WSS0082";
    final static String LOOKING_FOR_WEB_MODULE =
        "J2EE WSS0083";
    final static String WARNING_MESSAGE =
        "J2EE WSS0084";
    final static String CONFIG_MESSAGE =
        "J2EE WSS0085";
    final static String SEVERE_MESSAGE =
        "J2EE WSS0086";

    /**
     * Of the four reliability keys, WSS0087 to WSS0090, only WSS0088 has a slot, {0}, in its
     * pattern; the other three format to fixed sentences.
     */
    final static String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE =
        "J2EE WSS0087"; //Duplicate message was eliminated

    final static String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE =
        "J2EE WSS0088"; // New reliable message is persisted {0}

    final static String MSG_RELIABILITY_HANDLER_INIT =
        "J2EE WSS0089"; // Reliability interceptor is initialized

    final static String MSG_RELIABILITY_HANDLER_DESTROY =
        "J2EE WSS0090"; // Reliability interceptor is exiting

    final static String ERROR_INVOKING_IMPL =
        "J2EE WSS0091"; // Failed to invoke impl on {0}
    final static String ERROR_CONFIGURE_PARSER =
        "J2EE WSS0092"; // Cannot configure parser: ({0})
    final static String ERROR_PARSE_SCHEMA =
        "J2EE WSS0093"; // Cannot parse Schema: {0}
    /**
     * The pattern wraps {0} in angle brackets, so a tag name "port" found in "x.xml" formats as
     * "ukendt tag <port> i x.xml"; the brackets are literal text, since only braces mark slots.
     */
    final static String UNKNOWN_TAG =
        "J2EE WSS0094"; // unknown tag named <{0}> in {1}

    final static String LOGGING_CLIENT_TRANSPORT =
        "J2EE WSS0095"; // Logging client transport for service reference {0} to log {1}

    final static String READING_CLIENT_WSM_CONFIG =
        "J2EE WSS0096"; // Reading WSM config file on client.

    /**
     * Unlike the other declarations, this trailing comment quotes the Danish text itself; the
     * pattern held in contents is what lookups actually return.
     */
    final static String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION =
        "J2EE WSS0097"; //Fejl ved oprettelse af standardportkonfiguration for interceptoren {0} for klienten

    /**
     * The last two keys, WSS0098 and WSS0099, each take two arguments, {0} and {1}, in their
     * patterns, though their declarations carry no placeholder comment.
     */
    final static String ERROR_MODELING_PORT =
        "J2EE WSS0098";
    final static String ERROR_MODELING_OPERATION =
        "J2EE WSS0099";

    /**
     * Each row is a two-element array of key then value, the shape ListResourceBundle requires
     * from getContents; here every key is one of the String constants above and every value a
     * String, so getString works for each key. Row order has no effect on lookup. A null key or
     * value makes ListResourceBundle throw NullPointerException when it builds its map. A key
     * absent from this table is looked up in any parent bundle chained for a less specific locale,
     * and MissingResourceException is thrown if none has it. Adding a message means declaring its
     * key constant and adding a matching row.
     */
    final static Object[][] contents =
    {
        { MSG_SERVLET_PRE_HANDLER,
                        "Systemkonfigureret servlet-pre-handler: {0}"},
        { MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,
                        "Webservice-styrings-interceptor genererede en undtagelse under fejlhåndtering: {0}"},
        { MSG_SERVLET_REQUEST,
                        "SOAP-anmodning for porten:{0} er:\n{1}"},
        { MSG_SERVLET_UNREGISTER_ERROR,
                        "Kunne ikke afregistrere webservice-MBeans {0}"},
        { MSG_SERVLET_EXCEPTION,
                        "Der opstod en undtagelse for porten: {0}: {1}."},
        { MSG_SERVLET_TRACE,
                        "Fejlstaksporet: {0}"},
        { MSG_EJB_PRE_HANDLER_ERROR,
                        "Fejl i systemkonfigureret ejb-pre-handler: {0}"},
        { MSG_SERVLET_DESTROYED,
                        "JAXRPC-servlet er fjernet for porten: {0}."},
        { MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,
                        "Webservice-styrings-interceptor har kørt svarkæden"},
        { MSG_SERVLET_RESPONSE,
                        "SOAP-svar for porten:{0} er:\n{1}"},
        { MSG_ENDPOINT_FAILED_REGISTER,
                        "Fejl under fortolkning af webservice-slutpunktet: {0}"},
        { MSG_JMS_LISTENER_ERROR_INIT,
                        "Fejl ved initialisering af jms-listeners: {0}"},
        { MSG_EJB_PRE_HANDLER,
                        "Systemkonfigureret ejb-pre-handler: {0}"},
        { MSG_SERVLET_POST_HANDLER_ERROR,
                        "Fejl i systemkonfigureret servlet-post-handler: {0}"},
        { MSG_SERVLET_ONEWAY,
                        "Kald af webservice var envejs."},
        { MSG_JMS_LISTENER_RESOLVING_ENDPOINT,
                        "Fortolker slutpunktlokation: {0}"},
        { MSG_SERVLET_INITIALIZED,
                        "JAXRPC-servlet er initialiseret for porten: {0}."},
        { MSG_JMS_LISTENER_ERROR_PROCESSING,
                        "Fejl ved behandling af soap-meddelelse over jms: {0}"},
        { MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,
                        "Webservice-styrings-interceptor har kørt anmodningskæden"},
        { MSG_PRE_INVOKE_EXCEPTION,
                        "Fejl under handler-kald:"},
        { MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,
                        "Webservice-styrings-interceptor har kørt fejlkæden"},
        { MSG_PROCESSOR_FAULT,
                        "Fejlmeddelelse er indsat for undtagelsen {0}"},
        { MSG_SERVLET_POST_HANDLER,
                        "Systemkonfigureret servlet-post-handler: {0}"},
        { MSG_EJB_POST_HANDLER_ERROR,
                        "Fejl i systemkonfigureret ejb-post-handler: {0}"},
        { MSG_SERVLET_REGISTER_ERROR,
                        "Kunne ikke registrere webservice-MBeans for slutpunktet: {0} Fejlen er: {1}"},
        { MSG_SERVLET_IOEXCEPTION,
                        "Der opstod en I/O-undtagelse for porten: {0}: {1}."},
        { MSG_PROCESSOR_EJBSERVICE,
                        "Webservicen er en ejb-webservice"},
        { MSG_SERVLET_TESTPAGE_ERROR,
                        "Der opstod en fejl under forsøg på at vise testsiden: {0}"},
        { MSG_SERVLET_PRE_HANDLER_ERROR,
                        "Fejl i systemkonfigureret servlet-pre-handler: {0}"},
        { MSG_EJB_POST_HANDLER,
                        "Systemkonfigureret ejb-post-handler:{0}"},
        { MSG_DSNAME,
                        "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
        { MSG_INSTANTIATING_TARGET_CLASS_ERROR,
                        "Fejl ved instantiering af destinationsklasse-constructoren {0} {1}"},
        { MSG_METHOD_INVOKED,
                        "[J2EEDatabaseImplementor]-metode kaldte {0} {1}"},
        { MSG_JNDI_LOOKUP_ERROR,
                        "Fejl under JNDI-søgning i destinationen {0} {1}"},
        { MSG_SET_CONNECTION_ERROR1,
                        "Fejl ved angivelse af forbindelsesdestination: {0}"},
        { MSG_SET_CONNECTION_ERROR2,
                        "Fejl ved angivelse af forbindelsesdestination: {0} {1}"},
        { MSG_CREATE_TARGET_ERROR,
                        "Fejl ved oprettelse af destination: {0} {1}"},
        { MSG_STACKTRACE,
                        "{0} {1}"},
        { MSG_CLOSE_CONNECTION_ERROR,
                        "Fejl ved lukning af forbindelse: {0}"},
        { MSG_TARGET,
                        "[J2EEDatabaseImplementor]-destinationen {0} {1}"},
        { MSG_WS_DESCRIPTOR,
                        "{0}"},
        { MSG_LOAD_DDS_ERROR,
                        "Der opstod en fejl under indlæsning af DD'erne"},
        { MSG_EXCEPTION,
                        "{0}"},
        { MSG_WSDL_CHANGED,
                        "Den wsdl-fil, der refereres til, er ændret: Distribuér {0} igen"},
        { MSG_MALFORMED,
                        "Forkert udformet anmodningsmeddelelse: {0}"},
        { MSG_MESSAGE,
                        "{0} {1}"},
        { MSG_FAILED_CREATE_XSLT_TRANSFORMER,
                        "Kan ikke oprette xslt-transformer"},
        { MSG_XSLT_TRANSFORMATION_FAILED,
                        "xslt-transformation fejlede"},
        { MSG_ERROR_CREATING_TEMPLATE,
                        "Fejl ved oprettelse af skabelonen"},
        { MSG_FAILED_LOADING_PIPELINE,
                        "Kan ikke indlæse webservice-styrings-interceptor-pipeline"},
        { MSG_NON_JSR109,
                        "ikke jsr109-runtime"},
        { MSG_FAILED_DETERMINE_ID,
                        "Kan ikke bestemme operations-ID på basis af SOAP-meddelelse."},
        { CANNOT_READ_WSDL,
                        "Kan ikke udføre opsætning af webservice, kan ikke læse WSDL {0}"},
        { MISSING_WEBSERVICESPROCESSOR,
                        "Kan ikke initialisere, manglende WebServicesProcessor"},
        { ERROR_DESTROYING_INTERCEPTORS,
                        "Fejl ved fjernelse af interceptorerne {0}"},
        { ERROR_READING_SOAPENVELOPE,
                        "Kan ikke læse SOAP-meddelelsen {0}" },
        { INVALID_PORT_CONFIGURATION,
                        "Ugyldig portkonfiguration {0}"},
        { READING_WSM_CONFIG,
                        "Læser WSM-konfigurationsfil."},
        { READING_WSM_CONFIG_NO_VALIDATION,
                        "Læser WSM-konfigurationsfil uden validering."},
        { WRITING_WSM_CONFIG,
                        "Skriver til WSM-konfigurationsfil."},
        { INTERNAL_JMX_ERROR,
                        "Intern JMX-fejl {0}"},
        { XML_PARSER_CONFIGUARTION_ERROR,
                        "XML-parser-konfigurationsfejl {0}"},
        { STARTING_WSM_CONFIG_MANAGER,
                        "Starter WSM-konfigurationsmanager"},
        { STOPPING_WSM_CONFIG_MANAGER,
                        "Stopping WSM-konfigurationsmanager"},
        { ERROR_CREATING_DEFAULT_CONFIGUARTION,
                        "Fejl ved oprettelse af standardportkonfiguration for interceptoren {0}" },
        { MISSING_PORT_INFO,
                        "Manglende portoplysninger for service."},
        { ERROR_READING_CONFIG_FILE,
                        "Fejl ved læsning af konfigurationsfilen {0}" },
        { ERROR_SERIALIZING_DEFAULT_CONFIG,
                        "Fejl ved serialisering af standardkonfigurationen {0}" },
        { ERROR_SERIALIZING_GLOBAL_CONFIG,
                        "Fejl ved serialisering af global konfiguration for {0}, interceptoren {1}" },
        { ERROR_SERIALIZING_CONFIG,
                        "Fejl ved serialisering af konfigurationen {0}" },
        { UNRECOGNIZED_CONFIGURATION_QNAME,
                        "Ikke-genkendt interceptor-konfiguration: {0}" },
        { ERROR_WRITING_CONFIG,
                        "Fejl ved skrivning til konfigurationsfilen {0}" },
        { PARSER_WARNING,
                        "Fejl ved analyse af wsmgmt-konfigurationsfilen {0}" },
        { PARSER_ERROR,
                        "Fejl ved analyse af wsmgmt-konfigurationsfilen {0}" },
        { PARSER_FATAL_ERRORR,
                        "Fejl ved analyse af wsmgmt-konfigurationsfilen {0}" },
        { PORT_COMPONENT_LINK_RESOLVED,
                    "portkomponentlinket: {0} fortolket til porten: {1}"},
        { ERROR_RESOLVING_PORT_COMPONENT_LINK,
                    "fejl ved fortolkning af portkomponentlinket: {0} {1}"},
        { ALL_EJB_MODULES,
                    "søger i alle ejb-moduler i app: {0}"},
        { EJB_ENDPOINT_PORT_FOUND,
                    "slutpunktport blev fundet i ejb-pakken: {0}"},
        { LOOKING_FOR_EJB_MODULE,
                    "søger efter ejb-modulet: {0} i app: {1}"},
        { ALL_WEB_MODULES,
                    "søger i alle webmoduler i app: {0}"},
        { WEB_ENDPOINT_PORT_FOUND,
                    "slutpunktport blev fundet i webpakken: {0}"},
        { LOOKING_FOR_WEB_MODULE,
                    "søger efter webmodulet: {0} i app: {1}"},
        { WARNING_MESSAGE,
                    "{0}"},
        { CONFIG_MESSAGE,
                    "{0}"},
        { SEVERE_MESSAGE,
                    "{0}" },
        { MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
                        "Dubleret meddelelse blev elimineret"},
        { MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
                        "Ny sikker meddelelse gemmes {0}"},
        { MSG_RELIABILITY_HANDLER_INIT,
                        "Pålideligheds-interceptor blev initialiseret"},
        { MSG_RELIABILITY_HANDLER_DESTROY,
                        "Pålideligheds-interceptor blev initialiseret"},
        { ERROR_INVOKING_IMPL,
                        "Fejl ved kald af impl {0}" },
        { ERROR_CONFIGURE_PARSER,
                        "Kan ikke konfigurere parseren: ({0})" },
        { ERROR_PARSE_SCHEMA,
                        "Kan ikke analysere skemaet: {0}" },
        { UNKNOWN_TAG,
                        "ukendt tag <{0}> i {1}" },
        { LOGGING_CLIENT_TRANSPORT,
                        "Logger klienttransport for servicereferencen {0} til loggen {1}"},
        { READING_CLIENT_WSM_CONFIG,
                        "Læser WSM-konfigurationsfilen på klienten."},
        { ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION,
                        "Fejl ved oprettelse af standardportkonfiguration for interceptoren {0} for klienten" },
         { ERROR_MODELING_PORT,
                        "Kan ikke to modellere port {0} for testsiden: {1}" },
         { ERROR_MODELING_OPERATION,
                        "Kan ikke modellere operation {0} for testsiden: {1}" },
    };

    /**
     * Returns the shared static table itself rather than a copy; ListResourceBundle reads it once
     * to build its lookup map, so rows changed after that first lookup are not seen by later
     * calls.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
