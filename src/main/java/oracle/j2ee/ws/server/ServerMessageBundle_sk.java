/*
 * Supplies the Slovak-language text for the web-services server's log and error messages as a
 * ListResourceBundle. Each message ID is held in a package-private String constant, and
 * getContents hands the key/pattern table to the ResourceBundle machinery. Callers look a message
 * up by its ID and then fill the numbered {n} placeholders with their own arguments. Under the
 * standard bundle naming, the _sk suffix makes this class the candidate ResourceBundle.getBundle
 * picks for a Slovak locale. The IDs are plain strings shared across languages, so every language
 * variant of this bundle must use the same key values for lookups to line up.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its own key-to-object lookup from getContents the first time the
 * bundle is queried. handleGetObject then answers from that lookup, and keys absent here fall back
 * to the parent bundle through the usual ResourceBundle chain. Under that library's behaviour, a
 * null key or value in the table fails with NullPointerException when the lookup is built, and a
 * repeated key keeps only its last pattern.
 */
public class ServerMessageBundle_sk extends ListResourceBundle {

    //servlet messages
    static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
    /**
     * The pattern has two placeholders with a newline before the second. Formatting it with
     * ("EchoPort", "<env/>") gives "Požiadavka SOAP pre port:EchoPort je :" followed by a line "
     * <env/>", so the SOAP body starts on its own line.
     */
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
    /**
     * The pattern ends in ": " and has no placeholder, so any detail the caller wants shown has to
     * be appended to the formatted text rather than passed as an argument.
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
    //RT messages
    static final String MSG_DSNAME = "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * This pattern is just "{0} {1}", so the whole visible text comes from the two arguments
     * separated by one space, for example ("Target failed", "at X.run") gives "Target failed at
     * X.run".
     */
    static final String MSG_STACKTRACE = "J2EE WSS0038";
    static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
    static final String MSG_TARGET = "J2EE WSS0040";
    //Config messages
    static final String MSG_WS_DESCRIPTOR = "J2EE WSS0041";
    static final String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
    static final String MSG_EXCEPTION = "J2EE WSS0043";
    /**
     * The single argument is inserted near the end, just before the final period, so a caller
     * passes the deployment or file name the reader should act on.
     */
    static final String MSG_WSDL_CHANGED = "J2EE WSS0044";
    static final String MSG_MALFORMED = "J2EE WSS0045";
    static final String MSG_MESSAGE = "J2EE WSS0046";

    //XSLT
    static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";
    static final String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";
    static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";

    //Interceptor
    static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";

    // utils 
    static final String MSG_NON_JSR109 = "J2EE WSS0051";
    static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";
    
    /**
     * From here the keys carry no MSG_ prefix but continue the same "J2EE WSS00nn" numbering;
     * lookups depend only on the string value, not the constant name.
     */
    static final String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
    static final String ERROR_DESTROYING_INTERCEPTORS="J2EE WSS0055";
    static final String ERROR_READING_SOAPENVELOPE ="J2EE WSS0056";
    
    static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
    static final String READING_WSM_CONFIG = "J2EE WSS0058";
    static final String READING_WSM_CONFIG_NO_VALIDATION = "J2EE WSS0059";
    static final String WRITING_WSM_CONFIG = "J2EE WSS0060";
    static final String INTERNAL_JMX_ERROR = "J2EE WSS0061";
    static final String XML_PARSER_CONFIGUARTION_ERROR = "J2EE WSS0062";
    static final String STARTING_WSM_CONFIG_MANAGER = "J2EE WSS0063";
    static final String STOPPING_WSM_CONFIG_MANAGER = "J2EE WSS0064";
    
    /**
     * The matching client variant, ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, is declared much
     * later, yet its table entry sits directly after this one. Table order does not affect lookup
     * because entries are found by key.
     */
    static final String ERROR_CREATING_DEFAULT_CONFIGUARTION =  "J2EE WSS0065";
    static final String MISSING_PORT_INFO = "J2EE WSS0066";
    static final String ERROR_READING_CONFIG_FILE = "J2EE WSS0067";
    static final String ERROR_SERIALIZING_DEFAULT_CONFIG = "J2EE WSS0068";
    static final String ERROR_SERIALIZING_GLOBAL_CONFIG = "J2EE WSS0069";
    static final String ERROR_SERIALIZING_CONFIG = "J2EE WSS0070";
    static final String UNRECOGNIZED_CONFIGURATION_QNAME= "J2EE WSS0071";
    static final String ERROR_WRITING_CONFIG = "J2EE WSS0072";
    /**
     * These three keys share one identical pattern with a single placeholder, so the formatted
     * text is the same whichever of them is used; only the key value tells them apart.
     */
    static final String PARSER_WARNING = "J2EE WSS0073";
    static final String PARSER_ERROR = "J2EE WSS0074";
    static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
    /**
     * Argument order is link first, port second, e.g. ("EchoLink", "EchoPort") puts EchoLink after
     * the label and EchoPort at the end.
     */
    static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
    static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";
    static final String ALL_EJB_MODULES= "J2EE WSS0078";
    static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
    /**
     * Two arguments: {0} is the module being searched for and {1} the application.
     * LOOKING_FOR_WEB_MODULE follows the same order.
     */
    static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";

    static final String ALL_WEB_MODULES= "J2EE WSS0081";
    static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
    static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
    
    
    //Generic messages
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";
    /**
     * The duplicate-message pattern has no placeholder, while the new-reliable-message pattern
     * takes one argument naming the stored message.
     */
    static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
    
    
    static final String ERROR_INVOKING_IMPL= "J2EE WSS0091";

    //Parsing messages
    static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
    //Comes with a message like this : "unknown tag<qname> in <wsdlurl>"
    static final String UNKNOWN_TAG = "J2EE WSS0094";

    //RPC client transport
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION =  "J2EE WSS0097";
    //Dashboard messages
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";
    

    /**
     * Each row pairs a key constant with its Slovak pattern. The grouping comments only organise
     * the rows, since lookup goes by key and not by position. The array is static and mutable, and
     * the same instance is shared by every bundle instance. A row is only visible to callers if
     * its key constant is listed here, so a newly declared constant needs a matching row.
     */
    static final Object[][] contents= {   

        // servlet messages

        {MSG_SERVLET_PRE_HANDLER,  "Systémom konfigurovaný obslužný program predbežného spracovania servletu: {0}"},
        {MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,"Interceptor správy webových služieb generoval výnimku počas spracovania chyby: {0}"},
        {MSG_SERVLET_REQUEST,  "Požiadavka SOAP pre port:{0} je :\n {1}"},
        {MSG_SERVLET_UNREGISTER_ERROR, "Zlyhanie pri rušení registrácie položiek MBeans webovej služby {0}"},
        {MSG_SERVLET_EXCEPTION,"Nastala výnimka pre port:{0} :{1}."},
        {MSG_SERVLET_TRACE,"Sledovanie zásobníka chýb:{0}"},
        {MSG_EJB_PRE_HANDLER_ERROR,"Chyba v systémom konfigurovanom obslužnom programe predbežného spracovania ejb: {0}"},
        {MSG_SERVLET_DESTROYED,"Servlet JAXRPC bol zrušený pre port :{0}."},
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,"Interceptor správy webových služieb spustil reťazec odozvy."},
        {MSG_SERVLET_RESPONSE,  "Odozva SOAP pre port:{0} je :\n {1}"},
        {MSG_ENDPOINT_FAILED_REGISTER,"Chyba pri rozpoznávaní koncového bodu webovej služby:{0}"},
        {MSG_JMS_LISTENER_ERROR_INIT,"Chyba pri inicializácii prijímačov jms: {0}"},
        {MSG_EJB_PRE_HANDLER,"Systémom konfigurovaný obslužný program predbežného spracovania ejb: {0}"},
        {MSG_SERVLET_POST_HANDLER_ERROR,"Chyba v systémom konfigurovanom obslužnom programe následného spracovania servletu: {0}"},
        {MSG_SERVLET_ONEWAY  ,  "Vyvolanie webovej služby bolo jednosmerné."},
        {MSG_JMS_LISTENER_RESOLVING_ENDPOINT,"Rozpoznávanie umiestnenia koncového bodu: {0}"},
        {MSG_SERVLET_INITIALIZED,"Servlet JAXRPC bol inicializovaný pre port: {0}."},
        {MSG_JMS_LISTENER_ERROR_PROCESSING,"Chyba pri spracovaní správy SOAP prostredníctvom jms: {0}"},
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,"Interceptor správy webových služieb spustil reťazec požiadaviek."},
        {MSG_PRE_INVOKE_EXCEPTION  ,  "Chyba pri vyvolaní obslužného programu: "},
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,"Interceptor správy webových služieb spustil chybový reťazec."},
        {MSG_PROCESSOR_FAULT,"Vložilo sa chybové hlásenie pre výnimku {0}"},
        {MSG_SERVLET_POST_HANDLER,"Systémom konfigurovaný obslužný program následného spracovania servletu: {0}"},
        {MSG_EJB_POST_HANDLER_ERROR,"Chyba v systémom konfigurovanom obslužnom programe následného spracovania ejb: {0}"},
        {MSG_SERVLET_REGISTER_ERROR,"Zlyhanie pri registrácii položiek MBeans webovej služby pre koncový bod:{0}, chyba je:{1}"},
        {MSG_SERVLET_IOEXCEPTION  ,  "Nastala výnimka I/O pre port:{0} :{1}."},
        {MSG_PROCESSOR_EJBSERVICE,"Webová služba je webovou službou ejb"},
        {MSG_SERVLET_TESTPAGE_ERROR , "Pri pokuse o zobrazenie testovacej stránky: {0} nastala chyba"},
        {MSG_SERVLET_PRE_HANDLER_ERROR , "Chyba v systémom konfigurovanom obslužnom programe predbežného spracovania servletu: {0}"},
        {MSG_EJB_POST_HANDLER,"Systémom konfigurovaný obslužný program následného spracovania ejb: {0}"},

        // rt messages
        {MSG_DSNAME  ,  "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
        {MSG_INSTANTIATING_TARGET_CLASS_ERROR,  "Chyba pri inštanciácii konštruktora cieľovej triedy {0} {1}"},
        {MSG_METHOD_INVOKED,  "[J2EEDatabaseImplementor] - vyvolaná metóda {0} {1}"},

        {MSG_JNDI_LOOKUP_ERROR,  "Chyba pri vyhľadávaní JNDI v cieli {0} {1}"},
        {MSG_SET_CONNECTION_ERROR1,  "Chyba pri nastavení cieľa pripojenia: {0}"},

        {MSG_SET_CONNECTION_ERROR2,  "Chyba pri nastavení cieľa pripojenia: {0} {1}"},
        {MSG_CREATE_TARGET_ERROR,  "Chyba pri vytváraní cieľa: {0} {1}"},
        {MSG_STACKTRACE , "{0} {1}"},

        {MSG_CLOSE_CONNECTION_ERROR,  "Chyba pri zatváraní pripojenia: {0}"},
        {MSG_TARGET  ,  "[J2EEDatabaseImplementor] - cieľ {0} {1}"},

        // Config messages
        {MSG_WS_DESCRIPTOR ,  "{0}"},

        {MSG_LOAD_DDS_ERROR  ,  "Chyba pri zavádzaní DD"},
        {MSG_EXCEPTION ,  "{0}"},
        {MSG_WSDL_CHANGED,  "Odkazovaný súbor wsdl sa zmenil, znova vykonajte nasadenie {0}."},
        {MSG_MALFORMED,  "Chybne vytvorená správa požiadavky: {0}"},
        {MSG_MESSAGE,  "{0} {1}"},

        // xslt
        {MSG_FAILED_CREATE_XSLT_TRANSFORMER,  "Nemožno vytvoriť transformátor xslt"},
        {MSG_XSLT_TRANSFORMATION_FAILED,  "Transformácia xslt zlyhala"},
        {MSG_ERROR_CREATING_TEMPLATE,  "Chyba pri vytváraní šablóny"},

        // interceptor message
        {MSG_FAILED_LOADING_PIPELINE,  "Nie je možné zaviesť zreťazené spracovanie interceptora správy webových služieb."},

        // utils
        {MSG_NON_JSR109,  "modul runtime nie je jsr109"},
        {MSG_FAILED_DETERMINE_ID, "Nemožno určiť ID operácie zo správy SOAP."},

        {CANNOT_READ_WSDL, "Nemožno vykonať poskytnutie pre webovú službu, nemožno čítať WSDL {0}"},
        {MISSING_WEBSERVICESPROCESSOR, "Nemožno inicializovať, chýba WebServicesProcessor"},
        {ERROR_DESTROYING_INTERCEPTORS, "Chyba pri rušení interceptorov {0}"},
        {ERROR_READING_SOAPENVELOPE , "Nemožno čítať správu SOAP {0}"},
        
        //WSM Config messages
        
        {INVALID_PORT_CONFIGURATION , "Neplatná konfigurácia portu {0}"},
        {READING_WSM_CONFIG, "Číta sa konfiguračný súbor WSM."},
        {READING_WSM_CONFIG_NO_VALIDATION, "Číta sa konfiguračný súbor WSM bez overenia."},
        {WRITING_WSM_CONFIG, "Zapisuje sa do konfiguračného súboru WSM."},
        {INTERNAL_JMX_ERROR, "Interná chyba JMX {0}"},
        {XML_PARSER_CONFIGUARTION_ERROR, "Chyba konfigurácie syntaktického analyzátora {0}"},
        {STARTING_WSM_CONFIG_MANAGER, "Spúšťa sa Správca konfigurácie WSM"},
        {STOPPING_WSM_CONFIG_MANAGER ,"Zastavuje sa Správca konfigurácie WSM"},
        {ERROR_CREATING_DEFAULT_CONFIGUARTION,  "Chyba pri vytváraní predvolenej konfigurácie portu pre interceptor {0}"},
        {ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION,  "Chyba pri vytváraní predvolenej konfigurácie portu klienta pre interceptor {0}"},
        {MISSING_PORT_INFO , "Chýbajú informácie o porte pre službu."},
        {ERROR_READING_CONFIG_FILE ,  "Chyba pri čítaní konfiguračného súboru {0}"},
        {ERROR_SERIALIZING_DEFAULT_CONFIG ,  "Chyba pri serializácii predvolenej konfigurácie {0}"},
        {ERROR_SERIALIZING_GLOBAL_CONFIG,  "Chyba pri serializácii globálnej konfigurácie pre interceptor {0} {1}"},
        {ERROR_SERIALIZING_CONFIG ,  "Chyba pri serializácii konfigurácie {0}"},

        {UNRECOGNIZED_CONFIGURATION_QNAME , "Nerozpoznaná konfigurácia interceptora: {0}"},

        {ERROR_WRITING_CONFIG ,  "Chyba pri zapisovaní do konfiguračného súboru {0}"},

        {PARSER_WARNING ,  "Chyba pri syntaktickej analýze konfiguračného súboru wsmgmt {0}"},
        {PARSER_ERROR ,  "Chyba pri syntaktickej analýze konfiguračného súboru wsmgmt {0}"},
        {PARSER_FATAL_ERRORR ,  "Chyba pri syntaktickej analýze konfiguračného súboru wsmgmt {0}"},

        {PORT_COMPONENT_LINK_RESOLVED , "port-komponent-prepojenie: {0} rozpoznané pre port:  {1}"},
        {ERROR_RESOLVING_PORT_COMPONENT_LINK, "Chyba pri rozpoznávaní kombinácie port-component-link: {0} {1}"},

     	{ALL_EJB_MODULES , "sledovanie všetkých modulov ejb v aplikácii: {0}"},
        {EJB_ENDPOINT_PORT_FOUND, "V balíku ejb {0} sa našiel port koncového bodu"},
        {LOOKING_FOR_EJB_MODULE,"vyhľadávanie modulu ejb: {0} v aplikácii: {1}"},
        
        {ALL_WEB_MODULES , "sledovanie všetkých webových modulov v aplikácii: {0}"},
        {WEB_ENDPOINT_PORT_FOUND, "Vo webovom balíku {0} sa našiel port koncového bodu"},
        {LOOKING_FOR_WEB_MODULE,"vyhľadávanie webového modulu: {0} v aplikácii: {1}"},
        
        {WARNING_MESSAGE,  "{0}"},
        {CONFIG_MESSAGE,  "{0}"},
        {SEVERE_MESSAGE,  "{0}"},
        
        //Reliability handler        
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "Duplicitná správa bola vylúčená"},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Ukladá sa nová spoľahlivá správa {0}"},
        {MSG_RELIABILITY_HANDLER_INIT, "Interceptor spoľahlivosti bol inicializovaný"},
        {MSG_RELIABILITY_HANDLER_DESTROY, "Interceptor spoľahlivosti bol inicializovaný"},
        
        {ERROR_INVOKING_IMPL, "Chyba pri vyvolaní implementácie {0}"},
        
        {ERROR_CONFIGURE_PARSER , "Nemožno konfigurovať syntaktický analyzátor: {0}"},
        {ERROR_PARSE_SCHEMA, "Nemožno syntakticky analyzovať schému: {0}"},

        {UNKNOWN_TAG, "neznáma značka <{0}> v {1}"},

        {LOGGING_CLIENT_TRANSPORT,"Prenos klienta sa zapisuje pre referenciu služby {0} do protokolu {1}"},
        {READING_CLIENT_WSM_CONFIG, "Číta sa konfiguračný súbor WSM klienta."},
        
        // JAXRPC dashboard messages
        {ERROR_MODELING_PORT, "Nemožno modelovať port {0} pre testovaciu stránku: {1}"},
        {ERROR_MODELING_OPERATION, "Nemožno modelovať operáciu {0} pre testovaciu stránku: {1}"}
    };
  
	
    /**
     * Returns the shared static table itself rather than a fresh copy. The base class reads it
     * once per bundle instance to build its lookup, so edits to the array after the first lookup
     * do not reach that instance.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
