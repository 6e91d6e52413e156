/*
 * Supplies Norwegian text for the server's log and error messages as a ListResourceBundle. The
 * `_no` suffix lets `ResourceBundle` lookup pick this class for the `no` language code under its
 * naming convention. Each message is reached through a package-private constant whose value is a
 * stable message ID from "J2EE WSS0001" to "J2EE WSS0099". The `contents` table pairs each of
 * those IDs with a localized template, and `getContents` hands that table to the base class. The
 * base class turns the table into its lookup map the first time a key is requested.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * Resourcebundle containing localizable strings for norsk
 */
public
class ServerMessageBundle_no extends ListResourceBundle {

    /**
     * These are compile-time String constants, so classes that use them as lookup keys get the ID
     * text inlined when they are compiled. Changing an ID value here means recompiling those
     * callers. Otherwise they keep looking up the old ID, and the lookup fails with a
     * MissingResourceException. The ID numbers run consecutively in declaration order, one per
     * constant, and each ID appears once.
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
     * The template for this key takes four positional arguments, {0} through {3}. A caller that
     * passes fewer arguments leaves the unused placeholders unfilled in the output.
     */
    static final String MSG_DSNAME = "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * The template is just "{0} {1}": the first argument, a space, then the second. The localized
     * wording for this message therefore lives entirely in the arguments the caller supplies.
     */
    static final String MSG_STACKTRACE = "J2EE WSS0038";
    static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
    static final String MSG_TARGET = "J2EE WSS0040";
    /**
     * This key and the other bare "{0}" entries pass their single argument through unchanged. Any
     * text they show comes from the caller, not from this bundle.
     */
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
     * From here on the constant names drop the MSG_ prefix, but the IDs continue the same WSS
     * sequence without a gap. Name style carries no meaning for lookup.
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
     * The three parser keys, warning, error and fatal, map to the same Norwegian text. Log output
     * alone cannot tell which severity produced a given line.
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
     * These three severity-named keys are one-placeholder pass-throughs like MSG_EXCEPTION. Their
     * severity comes from how the caller logs them, not from the text.
     */
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";
    /**
     * The reliability-handler keys continue the sequence. The DESTROY entry's text matches the
     * INIT entry's text exactly, so its output reads the same as initialization.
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
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    /**
     * This is the last ID. A new message should take the next free number, keep it unique, and get
     * a matching row in `contents`. Without that row, lookups for the new key fail with
     * MissingResourceException.
     */
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";

    /**
     * Each row is a {key, template} pair. The base class reads the first element as a String key
     * and the second as the value. A null in either slot makes it throw NullPointerException when
     * it builds its map. A non-String key fails with ClassCastException. If two rows ever shared a
     * key, the later row's text would silently replace the earlier one in the map. Templates use
     * positional placeholders. For example, the MSG_SERVLET_REQUEST row, given the port as the
     * first argument and the SOAP text as the second, yields the port on the first line and the
     * SOAP body after the embedded newline.
     */
    static final Object[][] contents = {
        {MSG_SERVLET_PRE_HANDLER, "Systemkonfigurert forhåndsbehandler for servlet: {0}"},
	{MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION, "Behandlingsavbryter for Web-tjenester har generert et unntak under feilhåndtering: {0}"},
	{MSG_SERVLET_REQUEST, "SOAP-forespørselen for porten: {0} er:\n{1}"},
	{MSG_SERVLET_UNREGISTER_ERROR, "Kan ikke oppheve registrering av Web-tjenesten MBeans {0}"},
	{MSG_SERVLET_EXCEPTION, "Det oppstod et unntak for porten: {0}: {1}."},
	{MSG_SERVLET_TRACE, "Feil ved stakksporing: {0}"},
	{MSG_EJB_PRE_HANDLER_ERROR, "Feil ved systemkonfigurert ejb-forhåndsbehandler: {0}"},
	{MSG_SERVLET_DESTROYED, "JAXRPC-servleten er ødelagt for porten: {0}."},
	{MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE, "Behandlingsavbryteren for Web-tjenestene kjørte svarkjede"},
	{MSG_SERVLET_RESPONSE, "SOAP-svar for porten: {0} er:\n{1}"},
	{MSG_ENDPOINT_FAILED_REGISTER, "Feil ved løsing av sluttpunkt for Web-tjeneste: {0}"},
	{MSG_JMS_LISTENER_ERROR_INIT, "Feil ved initialisering av jms-lyttere: {0}"},
	{MSG_EJB_PRE_HANDLER, "Systemkonfigurert ejb-forhåndsbehandler: {0}"},
	{MSG_SERVLET_POST_HANDLER_ERROR, "Feil i systemkonfigurert servlet-etterbehandler: {0}"},
	{MSG_SERVLET_ONEWAY, "Starten av Web-tjenesten var enveis."},
	{MSG_JMS_LISTENER_RESOLVING_ENDPOINT, "Løser sluttpunktplassering: {0}"},
	{MSG_SERVLET_INITIALIZED, "JAXRPC-servleten er initialisert for porten: {0}."},
	{MSG_JMS_LISTENER_ERROR_PROCESSING, "Feil ved behandling av soap-melding over jms: {0}"},
	{MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST, "Behandlingsavbryteren for Web-tjenester kjørte forespørselskjeden"},
	{MSG_PRE_INVOKE_EXCEPTION, "Feil ved behandlerstart:"},
	{MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT, "Behandlingsavbryter for Web-tjenester kjørte feilkjeden"},
	{MSG_PROCESSOR_FAULT, "Satt inn feilmelding for unntak {0}"},
	{MSG_SERVLET_POST_HANDLER, "Systemkonfigurert servlet-etterbehandler: {0}"},
	{MSG_EJB_POST_HANDLER_ERROR, "Feil i systemkonfigurert ejb-etterbehandler: {0}"},
	{MSG_SERVLET_REGISTER_ERROR, "Kan ikke registrere Web-tjenesten MBeans for sluttpunkt: {0} feilen er: {1}"},
	{MSG_SERVLET_IOEXCEPTION, "Det oppstod en I/U-feil for porten: {0}: {1}."},
	{MSG_PROCESSOR_EJBSERVICE, "Web-tjenesten er en ejb-Web-tjeneste"},
	{MSG_SERVLET_TESTPAGE_ERROR, "Det oppstod en feil ved forsøk på å vise testsiden: {0}"},
	{MSG_SERVLET_PRE_HANDLER_ERROR, "Feil i systemkonfigurert servlet-forhåndsbehandler: {0}"},
	{MSG_EJB_POST_HANDLER, "Systemkonfigurert ejb-etterbehandler: {0}"},
	{MSG_DSNAME, "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
	{MSG_INSTANTIATING_TARGET_CLASS_ERROR, "Feil ved oppstart av målklassekonstruktøren {0} {1}"},
	{MSG_METHOD_INVOKED, "[J2EEDatabaseImplementor]-metode startet {0} {1}"},
	{MSG_JNDI_LOOKUP_ERROR, "Feil ved JNDI-oppslag på målet {0} {1}"},
	{MSG_SET_CONNECTION_ERROR1, "Feil ved angivelse av tilkoblingsmålet: {0}"},
	{MSG_SET_CONNECTION_ERROR2, "Feil ved angivelse av tilkoblingsmålet: {0} {1}"},
	{MSG_CREATE_TARGET_ERROR, "Feil ved oppretting av målet: {0} {1}"},
	{MSG_STACKTRACE, "{0} {1}"},
	{MSG_CLOSE_CONNECTION_ERROR, "Feil ved lukking av tilkoblingen: {0}"},
	{MSG_TARGET, "[J2EEDatabaseImplementor]-mål {0} {1}"},
	{MSG_WS_DESCRIPTOR, "{0}"},
	{MSG_LOAD_DDS_ERROR, "Det oppstod en feil ved lasting av DD-ene"},
	{MSG_EXCEPTION, "{0}"},
	{MSG_WSDL_CHANGED, "Den refererte wsdl-filen er endret. Implementer {0} på nytt"},
	{MSG_MALFORMED, "Misformet forespørselmelding: {0}"},
	{MSG_MESSAGE, "{0} {1}"},
	{MSG_FAILED_CREATE_XSLT_TRANSFORMER, "Kan ikke opprette xslt-transformer"},
	{MSG_XSLT_TRANSFORMATION_FAILED, "xslt-transformering mislyktes"},
	{MSG_ERROR_CREATING_TEMPLATE, "Feil ved oppretting av malen"},
	{MSG_FAILED_LOADING_PIPELINE, "Kan ikke laste pipeline for behandlingsavbryter for Web-tjenester"},
	{MSG_NON_JSR109, "ingen jsr109-kjøretid"},
	{MSG_FAILED_DETERMINE_ID, "Kan ikke fastsette operasjons-ID fra SOAP-melding."},
	{CANNOT_READ_WSDL, "Kan ikke klargjøre Web-tjeneste, kan ikke lese WSDL {0}"},
	{MISSING_WEBSERVICESPROCESSOR, "Kan ikke initialisere, manglende Web-tjenesteprosessor"},
	{ERROR_DESTROYING_INTERCEPTORS, "Feil ved sletting av avbrytere {0}"},
	{ERROR_READING_SOAPENVELOPE, "Kan ikke lese SOAP-melding {0}"},
	{INVALID_PORT_CONFIGURATION, "Ugyldig portkonfigurasjon {0}"},
	{READING_WSM_CONFIG, "Leser WSM-konfigurasjonsfil."},
	{READING_WSM_CONFIG_NO_VALIDATION, "Leser WSM-konfigurasjonsfil uten validering."},
	{WRITING_WSM_CONFIG, "Skriver WSM-konfigurasjonsfil."},
	{INTERNAL_JMX_ERROR, "Intern JMX-feil {0}"},
	{XML_PARSER_CONFIGUARTION_ERROR, "Konfigurasjonsfeil i XML-analysator {0}"},
	{STARTING_WSM_CONFIG_MANAGER, "Starter WSM-konfigurasjonsstyrer"},
	{STOPPING_WSM_CONFIG_MANAGER, "Stopper WSM-konfigurasjonsstyrer"},
	{ERROR_CREATING_DEFAULT_CONFIGUARTION, "Feil ved oppretting av standard portkonfigurasjon for avbryter {0}"},
	{MISSING_PORT_INFO, "Manglende portinformasjon for tjeneste."},
	{ERROR_READING_CONFIG_FILE, "Feil ved lesing av konfigurasjonsfilen {0}"},
	{ERROR_SERIALIZING_DEFAULT_CONFIG, "Feil ved serialisering av standardkonfigurasjon {0}"},
	{ERROR_SERIALIZING_GLOBAL_CONFIG, "Feil ved serialisering av global konfigurasjon for {0} avbryter {1}"},
	{ERROR_SERIALIZING_CONFIG, "Feil ved serialisering av konfigurasjon {0}"},
	{UNRECOGNIZED_CONFIGURATION_QNAME, "Ukjent avbryterkonfigurasjon: {0}"},
	{ERROR_WRITING_CONFIG, "Feil ved skriving av konfigurasjonsfil {0}"},
	{PARSER_WARNING, "Feil ved analyse av wsmgmt-konfigurasjonsfil {0}"},
	{PARSER_ERROR, "Feil ved analyse av wsmgmt-konfigurasjonsfil {0}"},
	{PARSER_FATAL_ERRORR, "Feil ved analyse av wsmgmt-konfigurasjonsfil {0}"},
	{PORT_COMPONENT_LINK_RESOLVED, "port-komponent-kobling: {0} løst til port: {1}"},
	{ERROR_RESOLVING_PORT_COMPONENT_LINK, "feil ved løsing av port-komponent-kobling: {0} {1}"},
	{ALL_EJB_MODULES, "ser på alle ejb-moduler i program: {0}"},
	{EJB_ENDPOINT_PORT_FOUND, "fant sluttpunktport i ejb-pakke: {0}"},
	{LOOKING_FOR_EJB_MODULE, "søker etter ejb-modul: {0} i program: {1}"},
	{ALL_WEB_MODULES, "ser på alle Web-moduler i program: {0}"},
	{WEB_ENDPOINT_PORT_FOUND, "fant sluttpunktport i Web-pakke: {0}"},
	{LOOKING_FOR_WEB_MODULE, "søker etter Web-modul: {0} i program: {1}"},
	{WARNING_MESSAGE, "{0}"},
	{CONFIG_MESSAGE, "{0}"},
	{SEVERE_MESSAGE, "{0}"},
	{MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "Duplikat melding er eliminert"},
	{MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Ny pålitelig melding lagres {0}"},
	{MSG_RELIABILITY_HANDLER_INIT, "Pålitelighetsavbryter ble initialisert"},
	{MSG_RELIABILITY_HANDLER_DESTROY, "Pålitelighetsavbryter ble initialisert"},
	{ERROR_INVOKING_IMPL, "Feil ved start av impl {0}"},      
	{ERROR_CONFIGURE_PARSER, "Kan ikke konfigurere analysator: ({0})"},
	{ERROR_PARSE_SCHEMA, "Kan ikke analysere skjemaet: {0}"},
	{UNKNOWN_TAG, "ukjent kode <{0}> i {1}"},
	{LOGGING_CLIENT_TRANSPORT, "Logger klienttransport for tjenestereferanse {0} til logg {1}"},
	{READING_CLIENT_WSM_CONFIG, "Leser konfigurasjonsfil for klient-WSM."},
	{ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "Feil ved oppretting av standard klientportkonfigurasjon for avbryter {0}"},
	{ERROR_MODELING_PORT, "Kan ikke modellere porten {0} for testsiden {1}"},
	{ERROR_MODELING_OPERATION, "Kan ikke modellere operasjonen {0} for testsiden {1}"}
    };

    /**
     * This is the only method the ListResourceBundle contract requires. The base class calls it
     * once to build its lookup map, and later lookups are served from that map.
     */
    protected Object[][] getContents()
    {
        // This returns the shared static array itself, with no copy. The array is mutable, so
        // anything that alters its rows before the base class builds its map would change the
        // messages every user of this locale sees.
        return contents;
    }
}
