/*
 * Supplies Swedish message texts for the web-services server runtime through the standard
 * java.util ResourceBundle mechanism. Each static key constant is a string id, and the contents
 * table pairs every id with its Swedish text. The text may hold numbered argument slots such as
 * {0} and {1}. getContents hands the table to the ListResourceBundle base class, which does the
 * actual lookup, so the class holds no state beyond these constants. To add a message, declare a
 * key constant and then add a row to contents that uses it; a constant without a row is not
 * findable through this bundle.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class by its _sv suffix when the Swedish locale is
 * requested. A key found in contents returns the Swedish text here. A key not found here is looked
 * up in the parent bundle of the chain, as the ResourceBundle base class does for every bundle.
 */
public class ServerMessageBundle_sv extends ListResourceBundle {

    /**
     * Each constant's value, not its field name, is the key the bundle matches, so renaming a
     * field changes nothing at lookup time, while editing the quoted id changes the key every
     * lookup must use. The fields are package-private, so code in oracle.j2ee.ws.server can refer
     * to them, and the ids run in order from one constant to the next.
     */
    static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
    /**
     * With arguments port "P" and an envelope string E, this text formats as "SOAP-begäran för
     * port: P är:" followed by a line break, a space and then E. This puts the message body on its
     * own line below the header.
     */
    static final String MSG_SERVLET_REQUEST = "J2EE WSS0003";
    static final String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
    static final String MSG_SERVLET_EXCEPTION = "J2EE WSS0005";
    static final String MSG_SERVLET_TRACE = "J2EE WSS0006";
    static final String MSG_EJB_PRE_HANDLER_ERROR = "J2EE WSS0007";
    static final String MSG_SERVLET_DESTROYED = "J2EE WSS0008";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE = "J2EE WSS0009";
    /**
     * This is the response-side partner of MSG_SERVLET_REQUEST. It has the same two slots in the
     * same order: {0} is the port and {1} is the printed message.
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
     * This value contains no argument slot and ends in a colon and a space. Formatting it with
     * arguments yields the fixed text alone, because slots that are absent from a pattern simply
     * ignore their arguments.
     */
    static final String MSG_PRE_INVOKE_EXCEPTION = "J2EE WSS0020";

    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT = "J2EE WSS0021";

    static final String MSG_PROCESSOR_FAULT = "J2EE WSS0022";

    static final String MSG_SERVLET_POST_HANDLER = "J2EE WSS0023";

    static final String MSG_EJB_POST_HANDLER_ERROR = "J2EE WSS0024";

    /**
     * This text has two slots. {0} is placed after "slutpunkten" and {1} after "felet är", so the
     * first argument should identify the endpoint and the second the failure.
     */
    static final String MSG_SERVLET_REGISTER_ERROR = "J2EE WSS0025";

    static final String MSG_SERVLET_IOEXCEPTION = "J2EE WSS0026";

    static final String MSG_PROCESSOR_EJBSERVICE = "J2EE WSS0027";

    static final String MSG_SERVLET_TESTPAGE_ERROR = "J2EE WSS0028";

    static final String MSG_SERVLET_PRE_HANDLER_ERROR = "J2EE WSS0029";

    static final String MSG_EJB_POST_HANDLER = "J2EE WSS0030";

    /**
     * This pattern has four slots, {0} through {3}. If it is formatted with a shorter argument
     * array, java.text.MessageFormat leaves the unmatched markers in the output as literal text
     * such as "{3}".
     */
    static final String MSG_DSNAME = "J2EE WSS0031";

    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";

    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";

    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * The text is only "{0} {1}", so the formatted output is the two arguments joined by a single
     * space, with no Swedish wording added.
     */
    static final String MSG_STACKTRACE = "J2EE WSS0038";

    static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";

    static final String MSG_TARGET = "J2EE WSS0040";

    /**
     * MSG_WS_DESCRIPTOR and MSG_EXCEPTION both map to "{0}" alone. For these keys the whole
     * visible text comes from the first argument, and the bundle adds only the id that a logger
     * may print beside it.
     */
    static final String MSG_WS_DESCRIPTOR = "J2EE WSS0041";
    static final String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
    static final String MSG_EXCEPTION = "J2EE WSS0043";
    static final String MSG_WSDL_CHANGED = "J2EE WSS0044";
    static final String MSG_MALFORMED = "J2EE WSS0045";
    /**
     * MSG_MESSAGE maps to "{0} {1}", the same two-argument pass-through pattern as MSG_STACKTRACE,
     * but under its own id.
     */
    static final String MSG_MESSAGE = "J2EE WSS0046";

    static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";

    static final String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";

    static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";

    static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";
    static final String MSG_NON_JSR109 = "J2EE WSS0051";

    static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";

    /**
     * In MessageFormat syntax a single quote starts quoted text. Any apostrophe added to one of
     * these values must therefore be written as two quotes, or the slots that follow it stop being
     * replaced.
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

    /**
     * In the Swedish text the file name or location argument sits at the end, after
     * "konfigurationsfilen", so {0} is the only variable part of this message.
     */
    static final String ERROR_READING_CONFIG_FILE = "J2EE WSS0067";
    static final String ERROR_SERIALIZING_DEFAULT_CONFIG = "J2EE WSS0068";
    /**
     * This message has two slots: {0} is placed before "interceptor" and {1} after it. The Swedish
     * word order therefore reads the first argument as a qualifier of the interceptor.
     */
    static final String ERROR_SERIALIZING_GLOBAL_CONFIG = "J2EE WSS0069";
    static final String ERROR_SERIALIZING_CONFIG = "J2EE WSS0070";
    static final String UNRECOGNIZED_CONFIGURATION_QNAME = "J2EE WSS0071";
    static final String ERROR_WRITING_CONFIG = "J2EE WSS0072";
    /**
     * PARSER_WARNING, PARSER_ERROR and PARSER_FATAL_ERRORR share identical Swedish text. Only
     * their distinct ids keep the three cases apart in formatted output.
     */
    static final String PARSER_WARNING = "J2EE WSS0073";
    static final String PARSER_ERROR = "J2EE WSS0074";
    static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";

    /**
     * Two slots: {0} is the link name and {1} is the port it resolved to, matching the order of
     * the words in the text.
     */
    static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
    static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";

    /**
     * The module-search messages come in pairs. The ALL_* texts take only an application in {0},
     * while the LOOKING_FOR_* texts take the module in {0} and the application in {1}.
     */
    static final String ALL_EJB_MODULES = "J2EE WSS0078";
    static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
    static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";

    static final String ALL_WEB_MODULES = "J2EE WSS0081";
    static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
    static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";

    /**
     * These three keys map to a bare "{0}". Any text can be sent under a warning, configuration or
     * severe id without adding Swedish wording.
     */
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";

    /**
     * The reliability texts for a duplicate message and for init have no slots. The
     * new-reliable-message text takes one argument, {0}, at the end.
     */
    static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
    static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";

    static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
    static final String UNKNOWN_TAG = "J2EE WSS0094";
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";

    /**
     * Client-side counterparts of READING_WSM_CONFIG and ERROR_CREATING_DEFAULT_CONFIGUARTION,
     * kept under separate ids.
     */
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    /**
     * Both test-page modeling errors take the name in {0} and the cause in {1}.
     */
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";

    /**
     * Each row is a two-element {key, value} pair, and ListResourceBundle requires the key to be a
     * String. A null key or value makes the base class throw NullPointerException when it builds
     * its lookup table. Row order does not affect lookup, but each key should appear in only one
     * row.
     */
    static final Object[][] contents =
    {
	{ MSG_SERVLET_PRE_HANDLER,
			"Systemkonfigurerad servlet-förhanterare: {0}"},
	{ MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,
			"Management Interceptor för webbtjänster genererade ett undantag under felhantering: {0}"},

	{ MSG_SERVLET_REQUEST,
			"SOAP-begäran för port: {0} är:\n {1}"},
	{ MSG_SERVLET_UNREGISTER_ERROR,
			"Fel vid avregistrering av webbtjänsten MBeans {0}"},
	{ MSG_SERVLET_EXCEPTION,
			"Ett undantag uppstod för port: {0}: {1}."},
	{ MSG_SERVLET_TRACE,
			"Felstackspårningen: {0}"},
	{ MSG_EJB_PRE_HANDLER_ERROR,
			"Fel i systemkonfigurerad ejb-förhanterare: {0}"},
	{ MSG_SERVLET_DESTROYED,
			"JAXRPC-servleten har förstörts för port: {0}."},
	{ MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,
			"Management Interceptor för webbtjänster körde svarskedjan"},
	{ MSG_SERVLET_RESPONSE,
			"SOAP-svaret för port: {0} är:\n {1}"},
	{ MSG_ENDPOINT_FAILED_REGISTER,
			"Fel vid lösning av webbtjänstslutpunkt: {0}"},

	{ MSG_JMS_LISTENER_ERROR_INIT,
			"Fel vid initiering av jms-avlyssnare: {0}"},
	{ MSG_EJB_PRE_HANDLER,
			"Systemkonfigurerad ejb-förhanterare: {0}"},

	{ MSG_SERVLET_POST_HANDLER_ERROR,
			"Fel i systemkonfigurerad servlet-efterbehandlare: {0}"},
	{ MSG_SERVLET_ONEWAY,
			"Webbtjänstanropet var ett envägsanrop."},
	{ MSG_JMS_LISTENER_RESOLVING_ENDPOINT,
			"Löser slutpunktsplats: {0}"},
	{ MSG_SERVLET_INITIALIZED,
			"JAXRPC-servleten har initierats för port:{0}."},
	{ MSG_JMS_LISTENER_ERROR_PROCESSING,
			"Fel vid bearbetning av soap-meddelande över jms: {0}"},
	{ MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,
			"Management Interceptor för webbtjänster körde jobbkedjan"},
	{ MSG_PRE_INVOKE_EXCEPTION,
			"Fel under hanteraranrop: "},
	{ MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,
			"Management Interceptor för webbtjänster körde felkedjan"},
	{ MSG_PROCESSOR_FAULT,
			"Infogade felmeddelande för undantag {0}"},
	{ MSG_SERVLET_POST_HANDLER,
			"Systemet konfigurerade servlet-efterhanteraren: {0}"},
	{ MSG_EJB_POST_HANDLER_ERROR,
			"Fel i systemkonfigurerad ejb-efterhanterare: {0}"},
	{ MSG_SERVLET_REGISTER_ERROR,
			"Det gick inte att registrera webbtjänsten MBeans för slutpunkten {0}, felet är {1}"},
	{ MSG_SERVLET_IOEXCEPTION,
			"Ett I/O-undantag uppstod för porten {0}: {1}."},
	{ MSG_PROCESSOR_EJBSERVICE,
			"Webbtjänsten är en ejb-webbtjänst"},
	{ MSG_SERVLET_TESTPAGE_ERROR,
			"Ett fel uppstod när en testsida skulle visas: {0}"},
	{ MSG_SERVLET_PRE_HANDLER_ERROR,
			"Fel i systemkonfigurerad servletförhanterare: {0}"},
	{ MSG_EJB_POST_HANDLER,
			"Systemkonfigurerad ejb-efterhanterare: {0}"},
	{ MSG_DSNAME,
			"[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
	{ MSG_INSTANTIATING_TARGET_CLASS_ERROR,
			"Fel när en instans skulle skapas av målklasskonstruerare {0} {1}"},
	{ MSG_METHOD_INVOKED,
			"[J2EEDatabaseImplementor] anropad metod {0} {1}"},
	{ MSG_JNDI_LOOKUP_ERROR,
			"Fel vid JNDI-uppslagning på mål {0} {1}"},
	{ MSG_SET_CONNECTION_ERROR1 ,
			"Fel vid inställning av anslutningsmål: {0}"},
	{ MSG_SET_CONNECTION_ERROR2,
			"Fel vid inställning av anslutningsmål: {0} {1}"},
	{ MSG_CREATE_TARGET_ERROR,
			"Fel vid skapande av mål: {0} {1}"},
	{ MSG_STACKTRACE,
			"{0} {1}"},
	{ MSG_CLOSE_CONNECTION_ERROR,
			"Fel uppstod när anslutning stängdes: {0}"},
	{ MSG_TARGET,
			"[J2EEDatabaseImplementor]-mål {0} {1}"},
	{ MSG_WS_DESCRIPTOR,
			"{0}"},
	{ MSG_LOAD_DDS_ERROR,
			"Ett fel uppstod när DD:er ((distribueringsbeskrivningar)) laddades"},
	{ MSG_EXCEPTION,
			"{0}"},
	{ MSG_WSDL_CHANGED,
			"Den refererade wsdl-filen har ändrats, distribuera om {0}"},
	{ MSG_MALFORMED,
			"Felaktigt utformad begäran: {0}"},
	{ MSG_MESSAGE,
			"{0} {1}"},
	{ MSG_FAILED_CREATE_XSLT_TRANSFORMER,
			"Kan inte skapa xslt-omvandlare"},
	{ MSG_XSLT_TRANSFORMATION_FAILED,
			"xslt-omvandling misslyckades"},
	{ MSG_ERROR_CREATING_TEMPLATE,
			"Fel vid skapande av mall"},
	{ MSG_FAILED_LOADING_PIPELINE,
			"Det gick inte att ladda management interceptor-kanalen för webbtjänster"},
	{ MSG_NON_JSR109,
			"icke-jsr109-körning"},
	{ MSG_FAILED_DETERMINE_ID,
			"Det går inte att avgöra åtgärds-id från SOAP-meddelandet."},
	{ CANNOT_READ_WSDL,
			"Det går inte att aktivera webbtjänsten, det går inte att läsa WSDL {0}"},
	{ MISSING_WEBSERVICESPROCESSOR,
			"Det går inte att initiera, WebServicesProcessor saknas"},
	{ ERROR_DESTROYING_INTERCEPTORS,
			"Fel vid borttagning av interceptorer {0}"},
	{ ERROR_READING_SOAPENVELOPE ,
			"Det går inte att läsa SOAP-meddelande {0}"},
	{ INVALID_PORT_CONFIGURATION,
			"Ogiltig portkonfiguration {0}"},
	{ READING_WSM_CONFIG,
			"Läser WSM-konfigurationsfil."},
	{ READING_WSM_CONFIG_NO_VALIDATION,
			"Läser WSM-konfigurationsfil utan validering."},
	{ WRITING_WSM_CONFIG,
			"Skriver till WSM-konfigurationsfil."},
	{ INTERNAL_JMX_ERROR,
			"Intern JMX-fel {0}"},
	{ XML_PARSER_CONFIGUARTION_ERROR,
			"Konfigurationsfel i XML-analyserare {0}"},
	{ STARTING_WSM_CONFIG_MANAGER,
			"Startar WSM konfigurationshanterare"},
	{ STOPPING_WSM_CONFIG_MANAGER,
			"Stoppar WSM konfigurationshanterare"},
	{ ERROR_CREATING_DEFAULT_CONFIGUARTION,
			"Fel när standardportkonfiguration för interceptor skapades {0}  "},
	{ MISSING_PORT_INFO,
			"Portinformation för tjänst saknas."},
	{ ERROR_READING_CONFIG_FILE,
			"Ett fel inträffade vid läsning av konfigurationsfilen {0}"},
	{ ERROR_SERIALIZING_DEFAULT_CONFIG,
			"Fel vid serialisering av standardkonfiguration {0}"},
	{ ERROR_SERIALIZING_GLOBAL_CONFIG,
			"Fel vid serialisering av global konfiguration för {0} interceptor {1}"},
	{ ERROR_SERIALIZING_CONFIG,"Fel vid serialisering av konfiguration {0}"},
	{ UNRECOGNIZED_CONFIGURATION_QNAME,"Okänd interceptor-konfiguration: {0}"},
	{ ERROR_WRITING_CONFIG,"Fel vid skrivning till konfigurationsfilen {0}"},
	{ PARSER_WARNING,"Fel vid analys av wsmgmt-konfigurationsfilen {0}"},
	{ PARSER_ERROR,"Fel vid analys av wsmgmt-konfigurationsfilen {0}"},
	{ PARSER_FATAL_ERRORR, "Fel vid analys av wsmgmt-konfigurationsfilen {0}"},
	{ PORT_COMPONENT_LINK_RESOLVED, "port-komponent-länk: {0} tolkades som porten {1}"},
	{ ERROR_RESOLVING_PORT_COMPONENT_LINK, "fel vid lösning av port-komponent-länk: {0} {1}"},
	{ ALL_EJB_MODULES, "söker alla ejb-moduler i applikation: {0}"},
	{ EJB_ENDPOINT_PORT_FOUND, "slutpunktsport hittades i ejb-paket: {0}"},
	{ LOOKING_FOR_EJB_MODULE, "söker efter ejb-modul: {0} i applikation: {1}"},
	{ ALL_WEB_MODULES, "söker efter alla webbmoduler i applikation: {0}"},
	{ WEB_ENDPOINT_PORT_FOUND, "slutpunktsport hittades i webbpaketet: {0}"},
	{ LOOKING_FOR_WEB_MODULE, "söker efter webbmodulen: {0} i applikation: {1}"},

	{ WARNING_MESSAGE, "{0}" },
	{ CONFIG_MESSAGE, "{0}" },
	{ SEVERE_MESSAGE, "{0}" },
	{ MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,"Dubblettmeddelande eliminerades"},
	{ MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,"Nytt pålitligt meddelande lagras {0}"},
	{ MSG_RELIABILITY_HANDLER_INIT,"Reliability Interceptor initierades"},
        { MSG_RELIABILITY_HANDLER_DESTROY,"Reliability Interceptor initierades"},
        { ERROR_INVOKING_IMPL, "Fel vid start av impl {0}"},
        { ERROR_CONFIGURE_PARSER, "Det går inte att konfigurera analyseraren: {0}"},
        { ERROR_PARSE_SCHEMA, "Det går inte att analysera schemat: {0}"},
        { UNKNOWN_TAG,"ok\u00e4nd tagg <{0}> in {1}"},
	{ LOGGING_CLIENT_TRANSPORT, "Loggar klienttransport för tjänste-ref {0} till att logga {1}"},
        { READING_CLIENT_WSM_CONFIG,"Läser WSM-konfigurationsfil för klient."},
        { ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION,"Det inträffade ett fel när klientens standardportkonfiguration för interceptor {0} skapades"},
	{ ERROR_MODELING_PORT, "Kan inte modellera porten {0} för testsida: {1}"},
	{ ERROR_MODELING_OPERATION, "Kan inte modellera åtgärden {0} för testsida: {1}"}
    };
    /**
     * Returns the static array itself rather than a copy. Every instance of this bundle therefore
     * reads the same rows, and the ListResourceBundle base class calls this method to fill the
     * table that serves getString and getObject.
     */
    protected Object [][] getContents(){
	return contents;
    }
}
