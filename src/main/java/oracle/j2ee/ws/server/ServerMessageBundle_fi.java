/*
 * Supplies the Finnish texts for the server's log and error messages as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class when it is asked for the bundle's base name with a
 * Finnish locale, because the class name carries the "_fi" suffix. Each message has two parts: a
 * code constant that serves as the lookup key, and a row in contents that pairs that key with a
 * pattern string. getContents hands that table to ListResourceBundle, which builds its key map
 * from it on the first lookup. Any key that has no row here is looked up in the parent bundle of
 * the locale chain.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * The constants are package-private, so code elsewhere in this package can use them as lookup
 * keys. Classes in other packages must use the literal code strings instead.
 */
public class ServerMessageBundle_fi extends ListResourceBundle {

    /**
     * Each constant is a compile-time String whose value is both the bundle key and a visible
     * message code. The codes run from "J2EE WSS0001" to "J2EE WSS0099" in declaration order, and
     * no code is used twice. To add a message, declare a constant with the next free code and add
     * a matching row to contents. If a constant has no row, it has no Finnish text here, so lookup
     * falls through to the parent bundle.
     */
    static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
    /**
     * The pattern takes the port as {0} and puts a newline before {1}. The SOAP message therefore
     * starts on its own line, for example "SOAP-pyyntö portille p1 on:" followed by the envelope.
     */
    static final String MSG_SERVLET_REQUEST = "J2EE WSS0003";
    static final String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
    /**
     * The pattern takes two arguments, the port as {0} and the exception text as {1}. The two are
     * separated by a colon and the pattern ends with a period.
     */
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
    /**
     * The pattern has no placeholder and ends with a colon and a space. Any detail must be joined
     * onto the resulting text, because there is no argument slot for it.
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
     * The pattern has four placeholders, {0} to {3}, and starts with a bracketed tag that is kept
     * untranslated. Callers must pass all four arguments in this order.
     */
    static final String MSG_DSNAME = "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    /**
     * ERROR1 and ERROR2 share the same wording and differ only in argument count. ERROR1 takes one
     * placeholder and ERROR2 takes {0} and {1}, so the key must match the number of values
     * supplied.
     */
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * Its pattern is just "{0} {1}", two arguments separated by a space, so the whole output comes
     * from the arguments and nothing is translated.
     */
    static final String MSG_STACKTRACE = "J2EE WSS0038";
    static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
    static final String MSG_TARGET = "J2EE WSS0040";
    /**
     * The pattern is just "{0}", so the output is the single argument unchanged and nothing is
     * translated.
     */
    static final String MSG_WS_DESCRIPTOR = "J2EE WSS0041";
    static final String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
    /**
     * The pattern is "{0}", so the whole text is the argument as given.
     */
    static final String MSG_EXCEPTION = "J2EE WSS0043";
    static final String MSG_WSDL_CHANGED = "J2EE WSS0044";
    static final String MSG_MALFORMED = "J2EE WSS0045";
    /**
     * The pattern is "{0} {1}", the same shape as MSG_STACKTRACE under a separate code.
     */
    static final String MSG_MESSAGE = "J2EE WSS0046";
    /**
     * This key and the next three map to fixed sentences with no placeholders. Any arguments
     * supplied with them have no slot in the text and do not appear.
     */
    static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";
    static final String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";
    static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";
    static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";
    static final String MSG_NON_JSR109 = "J2EE WSS0051";
    static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";
    /**
     * The pattern puts the WSDL location as {0} in the middle of the sentence, after the statement
     * that the service cannot be offered.
     */
    static final String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
    static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
    static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
    static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
    /**
     * This key and the next two have fixed texts with no placeholders, one each for reading,
     * reading without validation, and writing the WSM configuration file.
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
    /**
     * The pattern takes two arguments, the interceptor as {0} followed by {1}.
     * ERROR_SERIALIZING_DEFAULT_CONFIG and ERROR_SERIALIZING_CONFIG take only {0}.
     */
    static final String ERROR_SERIALIZING_GLOBAL_CONFIG = "J2EE WSS0069";
    static final String ERROR_SERIALIZING_CONFIG = "J2EE WSS0070";
    static final String UNRECOGNIZED_CONFIGURATION_QNAME = "J2EE WSS0071";
    static final String ERROR_WRITING_CONFIG = "J2EE WSS0072";
    /**
     * Each of the three parser keys takes a single {0} for the configuration file.
     */
    static final String PARSER_WARNING = "J2EE WSS0073";
    static final String PARSER_ERROR = "J2EE WSS0074";
    static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
    /**
     * The pattern takes the link as {0} and the resolved port as {1}. The literal text contains
     * two spaces before {1}.
     */
    static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
    static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";
    static final String ALL_EJB_MODULES = "J2EE WSS0078";
    static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
    /**
     * The pattern takes the module as {0} and the application as {1}, and LOOKING_FOR_WEB_MODULE
     * uses the same order. ALL_EJB_MODULES and ALL_WEB_MODULES take only the application as {0}.
     */
    static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
    static final String ALL_WEB_MODULES = "J2EE WSS0081";
    static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
    static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
    /**
     * WARNING_MESSAGE, CONFIG_MESSAGE and SEVERE_MESSAGE all map to "{0}". They pass text through
     * unchanged and differ only in their codes.
     */
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";
    /**
     * The duplicate-message text is fixed, while the new-reliable-message text takes one {0}. INIT
     * and DESTROY have no placeholders.
     */
    static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
    static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";
    static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
    /**
     * The pattern wraps {0} in angle brackets itself, so the caller passes the bare tag name. {1}
     * names where the tag was found. For example, the arguments "foo" and "port" give
     * "virheellinen tunnus <foo> kohteessa port".
     */
    static final String UNKNOWN_TAG = "J2EE WSS0094";
    /**
     * The pattern takes the service reference as {0} and the logging target as {1}.
     */
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    /**
     * This key and ERROR_MODELING_OPERATION both take the item name as {0} and the reason as {1}.
     * The item is a port here and an operation there, and the message says it cannot be modeled
     * for the test page.
     */
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";

    
    /**
     * ListResourceBundle calls this when it first needs its lookup map, then keeps the map it
     * built from the rows. The method returns the static array itself rather than a copy, so every
     * instance reads the same table.
     */
    @Override
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Each row must hold exactly two elements: a String key from the constants above and its
     * pattern String. While the map is built, a null key or value makes ListResourceBundle throw
     * NullPointerException, and a repeated key keeps only the later row. For example,
     * getString("J2EE WSS0003") returns "SOAP-pyyntö portille {0} on:\n{1}" with its placeholders
     * still unfilled.
     */
    static final Object[][] contents = {
        {MSG_SERVLET_PRE_HANDLER, "Järjestelmän määrittämä servlet-esikäsittelijä: {0}"},
        
        {MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION, "Web-palvelujen hallintapysäyttäjä aiheutti poikkeuksen virhekäsittelyn aikana: {0}"},
        
        {MSG_SERVLET_REQUEST, "SOAP-pyyntö portille {0} on:\n{1}"},
        
        {MSG_SERVLET_UNREGISTER_ERROR, "Ei voitu poistaa rekisteröintiä Web-palvelulta MBeans {0}"},
        
        {MSG_SERVLET_EXCEPTION, "Poikkeus portille: {0}: {1}."},
        
        {MSG_SERVLET_TRACE, "Virhepinon jäljitys: {0}"},
        
        {MSG_EJB_PRE_HANDLER_ERROR, "Virhe järjestelmän määrittämässä ejb-esikäsittelijässä: {0}"},
        
        {MSG_SERVLET_DESTROYED, "JAXRPC-servlet-sovellus on tuhottu portille: {0}."},
        
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE, "Web-palvelujen hallintapysäyttäjä ajoi vastausketjun"},
        
        {MSG_SERVLET_RESPONSE, "SOAP-vastaus portille {0} on:\n{1}"},
        
        {MSG_ENDPOINT_FAILED_REGISTER, "Virhe ratkaistaessa Web-palvelun loppupistettä:{0}"},
        
        {MSG_JMS_LISTENER_ERROR_INIT, "Virhe JMS-kuuntelijoiden alustuksessa: {0}"},
        
        {MSG_EJB_PRE_HANDLER, "Järjestelmän määrittämä EJB-esikäsittelijä: {0}"},
        
        {MSG_SERVLET_POST_HANDLER_ERROR, "Virhe järjestelmän määrittämässä servlet-jälkikäsittelijässä: {0}"},
        
        {MSG_SERVLET_ONEWAY, "Web-palvelun kutsu oli yksisuuntainen."},
        
        {MSG_JMS_LISTENER_RESOLVING_ENDPOINT, "Ratkaistaan loppupisteen sijaintia: {0}"},
        
        {MSG_SERVLET_INITIALIZED, "JAXRPC-servlet-sovellus on alustettu portille: {0}."},
        
        {MSG_JMS_LISTENER_ERROR_PROCESSING, "Virhe SOAP-sanoman käsittelyssä JMS-palvelun kautta: {0}"},
        
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST, "Web-palvelujen hallintapysäyttäjä ajoi pyyntöketjun"},
        
        {MSG_PRE_INVOKE_EXCEPTION, "Virhe käsittelijän kutsun aikana: "},
        
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT, "Web-palvelujen hallintapysäyttäjä ajoi virheketjun"},
        
        {MSG_PROCESSOR_FAULT, "Lisättiin virhesanoma poikkeukselle {0}"},
        
        {MSG_SERVLET_POST_HANDLER, "Järjestelmän määrittämä servlet-jälkikäsittelijä: {0}"},
        
        {MSG_EJB_POST_HANDLER_ERROR, "Virhe järjestelmän määrittämässä ejb-jälkikäsittelijässä: {0}"},
        
        {MSG_SERVLET_REGISTER_ERROR, "Web-palvelun MBean-kohteiden rekisteröinti loppupisteelle{0} epäonnistui, virhe on {1}"},
        
        {MSG_SERVLET_IOEXCEPTION, "I/O-poikkeus portille {0}: {1}."},
        
        {MSG_PROCESSOR_EJBSERVICE, "Web-palvelu on ejb-Web-palvelu"},
        
        {MSG_SERVLET_TESTPAGE_ERROR, "Virhe yritettäessä tulostaa testisivua: {0}"},
        
        {MSG_SERVLET_PRE_HANDLER_ERROR, "Virhe järjestelmän määrittämässä servlet-esikäsittelijässä: {0}"},
        
        {MSG_EJB_POST_HANDLER, "Järjestelmän määrittämä EJB-jälkikäsittelijä: {0}"},
        
        {MSG_DSNAME, "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
        
        {MSG_INSTANTIATING_TARGET_CLASS_ERROR, "Virhe luotaessa instanssia kohdeluokan muodostimesta {0} {1}"},
        
        {MSG_METHOD_INVOKED, "[J2EEDatabaseImplementor] menetelmä kutsuttiin {0} {1}"},
        
        {MSG_JNDI_LOOKUP_ERROR, "Virhe suoritettaessa JNDI-hakua kohteessa {0} {1}"},
        
        {MSG_SET_CONNECTION_ERROR1, "Virhe asetettaessa yhteyskohdetta: {0}"},
        
        {MSG_SET_CONNECTION_ERROR2, "Virhe asetettaessa yhteyskohdetta: {0} {1}"},
        
        {MSG_CREATE_TARGET_ERROR, "Virhe luotaessa kohdetta: {0} {1}"},
        
        {MSG_STACKTRACE, "{0} {1}"},
        
        {MSG_CLOSE_CONNECTION_ERROR, "Virhe suljettaessa yhteyttä: {0}"},
        
        {MSG_TARGET, "[J2EEDatabaseImplementor] kohde {0} {1}"},
        
        {MSG_WS_DESCRIPTOR, "{0}"},
        
        {MSG_LOAD_DDS_ERROR, "Virhe käyttöönoton kuvaajien latauksessa"},
        
        {MSG_EXCEPTION, "{0}"},
        
        {MSG_WSDL_CHANGED, "Viitattu WSDL-tiedosto on muuttunut, ota uudelleen käyttöön {0}"},
        
        {MSG_MALFORMED, "Vääränmuotoinen pyyntösanoma: {0}"},
        
        {MSG_MESSAGE, "{0} {1}"},
        
        {MSG_FAILED_CREATE_XSLT_TRANSFORMER, "XSLT-muuntajaa ei voi luoda"},
        
        {MSG_XSLT_TRANSFORMATION_FAILED, "XSLT-muunnos epäonnistui"},
        
        {MSG_ERROR_CREATING_TEMPLATE, "Virhe mallipohjan luonnissa"},
        
        {MSG_FAILED_LOADING_PIPELINE, "Web-palvelujen hallintapysäyttäjän liukuhihnaa ei voi ladata"},
        
        {MSG_NON_JSR109, "Ajonaikainen ympäristö ei ole jsr109-yhteensopiva"},
        
        {MSG_FAILED_DETERMINE_ID, "Toimintotunnusta ei voi päätellä SOAP-viestistä."},
        
        {CANNOT_READ_WSDL, "Web-palvelua ei voi tarjota, WSDL-tiedostoa {0} ei voi lukea"},
        
        {MISSING_WEBSERVICESPROCESSOR, "Ei voi alustaa, WebServicesProcessor puuttuu"},
        
        {ERROR_DESTROYING_INTERCEPTORS, "Virhe tuhottaessa pysäyttäjiä {0}"},
        
        {ERROR_READING_SOAPENVELOPE, "Ei voi lukea SOAP-viestiä {0}"},
        
        {INVALID_PORT_CONFIGURATION, "Virheellinen portin kokoonpano {0}"},
        
        {READING_WSM_CONFIG, "Luetaan WSM-kokoonpanotiedostoa."},
        
        {READING_WSM_CONFIG_NO_VALIDATION, "Luetaan WSM-kokoonpanotiedostoa ilman tarkistusta."},
        
        {WRITING_WSM_CONFIG, "Kirjoitetaan WSM-kokoonpanotiedostoa."},
        
        {INTERNAL_JMX_ERROR, "Sisäinen JMX-virhe {0}"},
        
        {XML_PARSER_CONFIGUARTION_ERROR, "XML-jäsentimen kokoonpanovirhe {0}"},
        
        {STARTING_WSM_CONFIG_MANAGER, "Käynnistetään WSM-kokoonpano hallintaohjelma"},
        
        {STOPPING_WSM_CONFIG_MANAGER, "Pysäytetään WSM-kokoonpanon hallintaohjelma"},
        
        {ERROR_CREATING_DEFAULT_CONFIGUARTION, "Virhe luotaessa oletusporttikokoonpanoa pysäyttäjälle {0}"},
        
        {MISSING_PORT_INFO, "Palvelun porttitiedot puuttuvat."},
        
        {ERROR_READING_CONFIG_FILE, "Virhe luettaessa kokoonpanotiedostoa {0}"},
        
        {ERROR_SERIALIZING_DEFAULT_CONFIG, "Virhe sarjoitettaessa oletuskokoonpanoa {0}"},
        
        {ERROR_SERIALIZING_GLOBAL_CONFIG, "Virhe sarjoitettaessa yleistä kokoonpanoa pysäyttäjälle {0} {1}"},
        
        {ERROR_SERIALIZING_CONFIG, "Virhe sarjoitettaessa kokoonpanoa {0}"},
        
        {UNRECOGNIZED_CONFIGURATION_QNAME, "Tunnistamaton pysäyttäjän kokoonpano: {0}"},
        
        {ERROR_WRITING_CONFIG, "Virhe kirjoitettaessa kokoonpanotiedostoa {0}"},
        
        {PARSER_WARNING, "Virhe jäsennettäessä wsmgmt-kokoonpanotiedostoa {0}"},
        
        {PARSER_ERROR, "Virhe jäsennettäessä wsmgmt-kokoonpanotiedostoa {0}"},
        
        {PARSER_FATAL_ERRORR, "Virhe jäsennettäessä wsmgmt-kokoonpanotiedostoa {0}"},
        
        {PORT_COMPONENT_LINK_RESOLVED, "Portti-komponentti-linkki: {0} ratkaistiin porttiin:  {1}"},
        
        {ERROR_RESOLVING_PORT_COMPONENT_LINK, "virhe ratkaistaessa portti-komponentti-linkkiä: {0} {1}"},
        
        {ALL_EJB_MODULES, "tarkastellaan kaikkia ejb-moduuleja sovelluksessa: {0}"},
        
        {EJB_ENDPOINT_PORT_FOUND, "loppupisteen portti löydettiin EJB-paketista: {0}"},
        
        {LOOKING_FOR_EJB_MODULE, "haetaan EJB-moduulia {0} sovelluksessa {1}"},
        
        {ALL_WEB_MODULES, "tarkastellaan kaikkia Web-moduuleja sovelluksessa: {0}"},
        
        {WEB_ENDPOINT_PORT_FOUND, "loppupisteen portti löytyi Web-paketista: {0}"},
        
        {LOOKING_FOR_WEB_MODULE, "haetaan Web-moduulia {0} sovelluksessa {1}"},
        {WARNING_MESSAGE, "{0}"},
        {CONFIG_MESSAGE, "{0}"},
        {SEVERE_MESSAGE, "{0}"},
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "Toistuva viesti poistettiin"},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Uusi luotettava viesti tallennetaan {0}"},
        {MSG_RELIABILITY_HANDLER_INIT, "Luotettavuuspysäyttäjä alustettiin"},
        {MSG_RELIABILITY_HANDLER_DESTROY, "Luotettavuuspysäyttäjä alustettiin"},

    {ERROR_INVOKING_IMPL, "Virhe toteutuksen {0} kutsussa"},

    {ERROR_CONFIGURE_PARSER, "Jäsentimen kokoonpanoa ei voi määrittää: {0}"},

    {ERROR_PARSE_SCHEMA, "Kaavaa ei voi jäsentää: {0}"},

    {UNKNOWN_TAG, "virheellinen tunnus <{0}> kohteessa {1}"},

    {LOGGING_CLIENT_TRANSPORT, "Palveluviitteen {0} työasemasiirtoa kirjataan lokiin {1}"},

    {READING_CLIENT_WSM_CONFIG, "Luetaan työaseman WSM-kokoonpanotiedostoa."},

    {ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "Virhe luotaessa työaseman oletusporttikokoonpanoa pysäyttäjälle {0}"},

    {ERROR_MODELING_PORT, "Porttia {0} ei voi mallintaa testisivulle: {1}"},
    
    {ERROR_MODELING_OPERATION, "Toimintoa {0} ei voi mallintaa testisivulle: {1}"}};

}
