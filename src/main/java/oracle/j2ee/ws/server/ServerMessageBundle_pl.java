/*
 * Supplies the Polish message texts for server-side web-service logging and error reporting, as a
 * ListResourceBundle keyed by codes of the form "J2EE WSS00nn". Each code sits in a
 * package-private String constant. The contents table pairs those constants with Polish patterns
 * that may hold {0}, {1} argument slots. ResourceBundle reads the table through getContents on the
 * first lookup and builds its key map from it. A key with no row here is looked up in whatever
 * parent bundle getBundle chains in, so the constants and the table rows must be kept in step.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * The _pl suffix is what lets ResourceBundle.getBundle pick this class when it is asked for the
 * same base name with a Polish locale. The class has to stay public, with a public no-argument
 * constructor (here the implicit one), so the bundle loader can instantiate it by reflection.
 */
public class ServerMessageBundle_pl extends ListResourceBundle {
    /**
     * Every key is a compile-time String constant. Code in the same package that refers to one
     * gets the literal inlined into its own class file, so changing a value here without
     * recompiling those classes leaves them asking for the old key. Values count upward from
     * WSS0001, one per constant, and must stay distinct, because ListResourceBundle puts the rows
     * into a map and a repeated key keeps only the later row's text.
     */
    static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION =  "J2EE WSS0002";
    /**
     * Its pattern puts a newline between the port in {0} and the SOAP text in {1}, so a multi-line
     * message body starts on its own line in the log. MSG_SERVLET_RESPONSE is laid out the same
     * way.
     */
    static final String MSG_SERVLET_REQUEST =                        "J2EE WSS0003";
    static final String MSG_SERVLET_UNREGISTER_ERROR =               "J2EE WSS0004";
    static final String MSG_SERVLET_EXCEPTION =                      "J2EE WSS0005";
    static final String MSG_SERVLET_TRACE =                          "J2EE WSS0006";
    static final String MSG_EJB_PRE_HANDLER_ERROR =                  "J2EE WSS0007";
    static final String MSG_SERVLET_DESTROYED =                      "J2EE WSS0008";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE = "J2EE WSS0009";
    static final String MSG_SERVLET_RESPONSE =                       "J2EE WSS0010";
    static final String MSG_ENDPOINT_FAILED_REGISTER =               "J2EE WSS0011";
    static final String MSG_JMS_LISTENER_ERROR_INIT =                "J2EE WSS0012";
    static final String MSG_EJB_PRE_HANDLER =                        "J2EE WSS0013";
    static final String MSG_SERVLET_POST_HANDLER_ERROR =             "J2EE WSS0014";
    static final String MSG_SERVLET_ONEWAY =                         "J2EE WSS0015";
    static final String MSG_JMS_LISTENER_RESOLVING_ENDPOINT =        "J2EE WSS0016";
    static final String MSG_SERVLET_INITIALIZED =                    "J2EE WSS0017";
    static final String MSG_JMS_LISTENER_ERROR_PROCESSING =          "J2EE WSS0018";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST =  "J2EE WSS0019";
    /**
     * Its pattern ends in a colon and a space and has no argument slot. When it is formatted with
     * java.text.MessageFormat, any arguments passed are ignored and none of them appear in the
     * result.
     */
    static final String MSG_PRE_INVOKE_EXCEPTION =                   "J2EE WSS0020";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT =    "J2EE WSS0021";
    static final String MSG_PROCESSOR_FAULT =                        "J2EE WSS0022";
    static final String MSG_SERVLET_POST_HANDLER =                   "J2EE WSS0023";
    static final String MSG_EJB_POST_HANDLER_ERROR =                 "J2EE WSS0024";
    static final String MSG_SERVLET_REGISTER_ERROR =                 "J2EE WSS0025";
    static final String MSG_SERVLET_IOEXCEPTION =                    "J2EE WSS0026";
    static final String MSG_PROCESSOR_EJBSERVICE =                   "J2EE WSS0027";
    static final String MSG_SERVLET_TESTPAGE_ERROR =                 "J2EE WSS0028";
    static final String MSG_SERVLET_PRE_HANDLER_ERROR =              "J2EE WSS0029";
    static final String MSG_EJB_POST_HANDLER =                       "J2EE WSS0030";
    /**
     * Its pattern takes four arguments, {0} to {3}, the most of any entry in the table. With
     * java.text.MessageFormat, a call that passes fewer, say two, leaves "{2} {3}" printed
     * literally at the end of the text.
     */
    static final String MSG_DSNAME =                                 "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR =      "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED =                         "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR =                      "J2EE WSS0034";
    static final String MSG_SET_CONNECTION_ERROR1 =                  "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 =                  "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR =                    "J2EE WSS0037";
    /**
     * Its pattern is just "{0} {1}", so the whole message comes from the two arguments.
     * MSG_MESSAGE has the same shape, while MSG_WS_DESCRIPTOR and MSG_EXCEPTION map to a bare
     * "{0}". These keys add a code to a line but no translated wording.
     */
    static final String MSG_STACKTRACE =                             "J2EE WSS0038";
    static final String MSG_CLOSE_CONNECTION_ERROR =                 "J2EE WSS0039";
    static final String MSG_TARGET =                                 "J2EE WSS0040";
    static final String MSG_WS_DESCRIPTOR =                          "J2EE WSS0041";
    static final String MSG_LOAD_DDS_ERROR =                         "J2EE WSS0042";
    static final String MSG_EXCEPTION =                              "J2EE WSS0043";
    static final String MSG_WSDL_CHANGED =                           "J2EE WSS0044";
    static final String MSG_MALFORMED =                              "J2EE WSS0045";
    static final String MSG_MESSAGE =                                "J2EE WSS0046";
    static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";
    static final String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";
    static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";
    static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";
    static final String MSG_NON_JSR109 =         "J2EE WSS0051";
    static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";
    /**
     * From here on the constant names drop the MSG_ prefix, but the codes carry on the same
     * numbering with no gap. The name prefix therefore says nothing about which number a key
     * holds, and a new key goes after the highest code in use.
     */
    static final String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
    static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
    static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
    static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
    static final String READING_WSM_CONFIG = "J2EE WSS0058";
    static final String READING_WSM_CONFIG_NO_VALIDATION ="J2EE WSS0059";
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
     * PARSER_WARNING, PARSER_ERROR and PARSER_FATAL_ERRORR are three separate keys whose table
     * rows carry the same Polish text with one argument. In a log the three can be told apart only
     * by the WSS code that heads the message.
     */
    static final String PARSER_WARNING = "J2EE WSS0073";
    static final String PARSER_ERROR = "J2EE WSS0074";
    static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
    static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
    static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";
    static final String  ALL_EJB_MODULES = "J2EE WSS0078";
    static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
    static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
    static final String ALL_WEB_MODULES = "J2EE WSS0081";
    static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
    static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
    /**
     * All three of these keys map to a bare "{0}". The caller's single argument becomes the entire
     * text, and only the code shows whether the line is a warning, a configuration note or a
     * severe message.
     */
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";
    /**
     * Of the four reliability keys, only MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE has an
     * argument slot. The duplicate, init and destroy patterns have none, so arguments given to
     * them are dropped when formatted.
     */
    static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
    static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";
    static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
    /**
     * Its pattern wraps {0} in angle brackets and puts {1} after "w". Angle brackets need no
     * quoting in MessageFormat syntax, but a single quote added to any pattern in this table would
     * start a quoted section and would have to be written as two quotes to appear.
     */
    static final String UNKNOWN_TAG = "J2EE WSS0094";
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";
    
    static final Object[][] contents = {

        {MSG_SERVLET_PRE_HANDLER,
         "Skonfigurowana przez system wst\u0119pna " +
         "procedura obs\u0142ugi serwletu: {0}"},

        {MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,
         "Przechwytywacz zwi\u0105zany z zarz\u0105dzaniem  us\u0142ugami WWW wygenerowa\u0142 wyj\u0105tek" +
         " podczas obs\u0142ugi informacji o b\u0142\u0119dzie: {0}"},

        {MSG_SERVLET_REQUEST,
         "\u017b\u0105danie SOAP dla portu {0} jest:\n{1}"},

        {MSG_SERVLET_UNREGISTER_ERROR,
         "Nie uda\u0142o si\u0119 wyrejestrowa\u0107 obiekt\u00f3w  MBean us\u0142ugi WWW {0}"},

        {MSG_SERVLET_EXCEPTION,
         "Wyst\u0105pi\u0142 wyj\u0105tek dla portu: {0} :{1}."},

        {MSG_SERVLET_TRACE,
         "\u015alad stosu b\u0142\u0119du: {0}"},

        {MSG_EJB_PRE_HANDLER_ERROR,
         "B\u0142\u0105d w skonfigurowanej przez system wst\u0119pnej procedurze obs\u0142ugi EJB: {0}"},

        {MSG_SERVLET_DESTROYED,
         "Serwlet JAXRPC zosta\u0142 zlikwidowany dla portu: {0}."},
        
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,
         "Przechwytywacz zwi\u0105zany z zarz\u0105dzaniem us\u0142ugami WWW " +
         "uruchomi\u0142 \u0142a\u0144cuch odpowiedzi"},

        {MSG_SERVLET_RESPONSE,
         "Odpowied\u017a SOAP dla portu {0}:\n{1}"},

        {MSG_ENDPOINT_FAILED_REGISTER,
         "B\u0142\u0105d podczas rozstrzygania punktu ko\u0144cowego us\u0142ugi WWW: {0}"},

        {MSG_JMS_LISTENER_ERROR_INIT,
         "B\u0142\u0105d podczas inicjalizowania nas\u0142uch\u00f3w JMS: {0}"},

        {MSG_EJB_PRE_HANDLER,
         "Skonfigurowana przez system wst\u0119pna procedura obs\u0142ugi EJB: {0}"},
        
        {MSG_SERVLET_POST_HANDLER_ERROR,
         "B\u0142\u0105d w skonfigurowanej przez system poko\u0144cowej procedurze " +
         "obs\u0142ugi serwletu: {0}"},

        {MSG_SERVLET_ONEWAY,
         "Wywo\u0142anie us\u0142ugi WWW by\u0142o jednokierunkowe."},

        {MSG_JMS_LISTENER_RESOLVING_ENDPOINT,
         "Rozstrzyganie lokalizacji punktu ko\u0144cowego: {0}"},

        {MSG_SERVLET_INITIALIZED,
         "Serwlet JAXRPC zosta\u0142 zainicjalizowany dla portu: {0}."},
        
        {MSG_JMS_LISTENER_ERROR_PROCESSING,
         "B\u0142\u0105d podczas przetwarzania wiadomo\u015bci SOAP przez JMS: {0}"},

        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,
         "Przechwytywacz zwi\u0105zany z zarz\u0105dzaniem us\u0142ugami WWW " +
         "uruchomi\u0142 \u0142a\u0144cuch \u017c\u0105dania"},

        {MSG_PRE_INVOKE_EXCEPTION,
         "B\u0142\u0105d podczas wywo\u0142ywania procedury obs\u0142ugi: "},

        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,
         "Przechwytywacz zwi\u0105zany z zarz\u0105dzaniem us\u0142ugami WWW " +
         "uruchomi\u0142 \u0142a\u0144cuch informacji o b\u0142\u0119dzie"},
        
        {MSG_PROCESSOR_FAULT,
         "Wstawiono niepoprawny komunikat o b\u0142\u0119dzie dla wyj\u0105tku {0}"},
        
        {MSG_SERVLET_POST_HANDLER,
         "Skonfigurowana przez system poko\u0144cowa procedura obs\u0142ugi serwletu: {0}"},

        {MSG_EJB_POST_HANDLER_ERROR,
         "B\u0142\u0105d w skonfigurowanej przez system poko\u0144cowej procedurze " +
         "obs\u0142ugi EJB: {0}"},

        {MSG_SERVLET_REGISTER_ERROR,
         "Nie uda\u0142o si\u0119 zarejestrowa\u0107 obiekt\u00f3w MBean us\u0142ugi WWW dla punktu " +
         "ko\u0144cowego: {0}; b\u0142\u0105d: {1}"},

        {MSG_SERVLET_IOEXCEPTION,
         "Wyst\u0105pi\u0142 wyj\u0105tek we-wy dla portu: {0}: {1}."},

        {MSG_PROCESSOR_EJBSERVICE,
         "Us\u0142uga WWW jest us\u0142ug\u0105 EJB"},
        
        {MSG_SERVLET_TESTPAGE_ERROR,
         "Wyst\u0105pi\u0142 b\u0142\u0105d podczas pr\u00f3by wy\u015bwietlenia strony testowej: {0}"},

        {MSG_SERVLET_PRE_HANDLER_ERROR,
         "B\u0142\u0105d w skonfigurowanej przez system wst\u0119pnej procedurze " +
         "obs\u0142ugi serwletu: {0}"},

        {MSG_EJB_POST_HANDLER,
         "Skonfigurowana przez system poko\u0144cowa procedura obs\u0142ugi EJB: {0}"},

        {MSG_DSNAME,
         "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
       
        {MSG_INSTANTIATING_TARGET_CLASS_ERROR,
         "B\u0142\u0105d podczas tworzenia instancji konstruktora klasy docelowej {0} {1}"},
        
        {MSG_METHOD_INVOKED,
         "[J2EEDatabaseImplementor] wywo\u0142ana metoda {0} {1}"},

        {MSG_JNDI_LOOKUP_ERROR,
         "B\u0142\u0105d podczas wyszukiwania JNDI w miejscu docelowym {0} {1}"},

        {MSG_SET_CONNECTION_ERROR1,
         "B\u0142\u0105d podczas ustawiania docelowego miejsca po\u0142\u0105czenia: {0}"},        

        {MSG_SET_CONNECTION_ERROR2,
         "B\u0142\u0105d podczas ustawiania docelowego miejsca po\u0142\u0105czenia: {0} {1}"},

        {MSG_CREATE_TARGET_ERROR,
         "B\u0142\u0105d podczas tworzenia miejsca docelowego: {0} {1}"},
        
        {MSG_STACKTRACE,
         "{0} {1}"},

        {MSG_CLOSE_CONNECTION_ERROR,
         "B\u0142\u0105d podczas zamykania po\u0142\u0105czenia: {0}"},

        {MSG_TARGET,
         "[J2EEDatabaseImplementor] miejsce docelowe {0} {1}"},

        {MSG_WS_DESCRIPTOR,
         "{0}"},

        {MSG_LOAD_DDS_ERROR,
         "B\u0142\u0105d podczas wczytywania definicji/opis\u00f3w danych"},

        {MSG_EXCEPTION,
         "{0}"},

        {MSG_WSDL_CHANGED,
         "Plik WSDL, do kt\u00f3rego wyst\u0119puje odwo\u0142anie, uleg\u0142 zmianie; prosz\u0119 ponownie wdro\u017cy\u0107 {0}"},

        {MSG_MALFORMED,
         "Niepoprawnie skonstruowana wiadomo\u015b\u0107 z \u017c\u0105daniem czynno\u015bci: {0}"},

        {MSG_MESSAGE,
         "{0} {1}"},

        {MSG_FAILED_CREATE_XSLT_TRANSFORMER,
         "Nie mo\u017cna utworzy\u0107 przekszta\u0142tnika XSLT"},
        
        {MSG_XSLT_TRANSFORMATION_FAILED,
         "Niepowodzenie przekszta\u0142cenia XSLT"},
        
        {MSG_ERROR_CREATING_TEMPLATE, 
         "B\u0142\u0105d podczas tworzenia szablonu"},

        {MSG_FAILED_LOADING_PIPELINE,
         "Nie mo\u017cna wczyta\u0107 potoku przechwytywacza zwi\u0105zanego z zarz\u0105dzaniem us\u0142ugami WWW"},
 
        {MSG_NON_JSR109,
         "\u015brodowisko wykonawcze inne ni\u017c jsr109"},

        { MSG_FAILED_DETERMINE_ID ,
          "Nie mo\u017cna okre\u015bli\u0107 identyfikatora operacji z wiadomo\u015bci SOAP."},

        {CANNOT_READ_WSDL,
         "Nie mo\u017cna uaktywni\u0107 us\u0142ugi WWW, nie mo\u017cna odczyta\u0107 WSDL {0}"},
     
        {MISSING_WEBSERVICESPROCESSOR,
         "Nie mo\u017cna zainicjalizowa\u0107, brak WebServicesProcessor"},

        {ERROR_DESTROYING_INTERCEPTORS, 
         "B\u0142\u0105d podczas likwidowania przechwytywaczy {0}"},

        {ERROR_READING_SOAPENVELOPE,
        "Nie mo\u017cna odczyta\u0107 wiadomo\u015bci SOAP {0}"},
        
        {INVALID_PORT_CONFIGURATION,
        "Niepoprawna konfiguracja portu {0}"},

        {READING_WSM_CONFIG,
         "Odczytywanie pliku konfiguracyjnego WSM."},
        {READING_WSM_CONFIG_NO_VALIDATION,
         "Odczytywanie pliku konfiguracyjnego WSM bez weryfikacji."},

        {WRITING_WSM_CONFIG,
         "Zapisywanie pliku konfiguracyjnego WSM."},

        {INTERNAL_JMX_ERROR, "B\u0142\u0105d wewn\u0119trzny JMX: {0}"},
        {XML_PARSER_CONFIGUARTION_ERROR, "B\u0142\u0105d konfiguracji analizatora sk\u0142adni XML: {0}"},
        {STARTING_WSM_CONFIG_MANAGER, "Uruchamianie mened\u017cera konfiguracji WSM"},
        {STOPPING_WSM_CONFIG_MANAGER, "Zatrzymywanie mened\u017cera konfiguracji WSM"},
        {ERROR_CREATING_DEFAULT_CONFIGUARTION, "B\u0142\u0105d podczas tworzenia domy\u015blnej konfiguracji portu dla przechwytywacza {0}"},
        {MISSING_PORT_INFO, "Brak informacji o porcie dla us\u0142ugi."},
        {ERROR_READING_CONFIG_FILE, "B\u0142\u0105d podczas odczytywania pliku konfiguracyjnego {0}"},
        {ERROR_SERIALIZING_DEFAULT_CONFIG, "B\u0142\u0105d podczas serializacji konfiguracji domy\u015blnej {0}"},
        {ERROR_SERIALIZING_GLOBAL_CONFIG, "B\u0142\u0105d podczas serializacji konfiguracji globalnej dla przechwytywacza: {0} - {1}"},
        {ERROR_SERIALIZING_CONFIG, "B\u0142\u0105d podczas serializacji konfiguracji {0}"},
        {UNRECOGNIZED_CONFIGURATION_QNAME, "Nieznana konfiguracja przechwytywacza: {0}"},
        {ERROR_WRITING_CONFIG, "B\u0142\u0105d podczas zapisywania pliku konfiguracyjnego {0}"},
        {PARSER_WARNING, "B\u0142\u0105d podczas analizy sk\u0142adniowej pliku konfiguracyjnego WSMGMT {0}"},
        {PARSER_ERROR, "B\u0142\u0105d podczas analizy sk\u0142adniowej pliku konfiguracyjnego WSMGMT {0}"},
        {PARSER_FATAL_ERRORR, "B\u0142\u0105d podczas analizy sk\u0142adniowej pliku konfiguracyjnego WSMGMT {0}"},
        {PORT_COMPONENT_LINK_RESOLVED, "port-component-link: {0} rozstrzygni\u0119to jako port: {1}"},
        {ERROR_RESOLVING_PORT_COMPONENT_LINK,"b\u0142\u0105d podczas rozstrzygania  port-component-link: {0} {1}"},
        {ALL_EJB_MODULES,"wyszukiwanie wszystkich modu\u0142\u00f3w EJB w aplikacji: {0}"},
        {EJB_ENDPOINT_PORT_FOUND , "znaleziono port punktu ko\u0144cowego w pakiecie EJB: {0}"},
        {LOOKING_FOR_EJB_MODULE, "wyszukiwanie modu\u0142u EJB: {0} w aplikacji: {1}"},
        {ALL_WEB_MODULES ,"wyszukiwanie wszystkich modu\u0142\u00f3w WWW w aplikacji: {0}"},
        {WEB_ENDPOINT_PORT_FOUND, "znaleziono port punktu ko\u0144cowego w pakiecie WWW: {0}"},
        {LOOKING_FOR_WEB_MODULE, "wyszukiwanie modu\u0142u WWW {0} w aplikacji: {1}"},
        {WARNING_MESSAGE,"{0}"},
        {CONFIG_MESSAGE,"{0}"},
        {SEVERE_MESSAGE,"{0}"},
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,"Wyeliminowano zduplikowan\u0105 wiadomo\u015b\u0107"},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,"Nowa wiarygodna wiadomo\u015b\u0107 jest zachowywana {0}"},
        {MSG_RELIABILITY_HANDLER_INIT, "Przechwytywacz zwi\u0105zany z niezawodno\u015bci\u0105 zosta\u0142 zainicjalizowany"},
        {MSG_RELIABILITY_HANDLER_DESTROY, "Przechwytywacz zwi\u0105zany z niezawodno\u015bci\u0105 zosta\u0142 zainicjalizowany"},
        {ERROR_INVOKING_IMPL, "B\u0142\u0105d podczas wywo\u0142ywania implementacji {0}"},
        {ERROR_CONFIGURE_PARSER,"Nie mo\u017cna skonfigurowa\u0107 analizatora sk\u0142adni: {0}"},
        {ERROR_PARSE_SCHEMA,"Nie mo\u017cna wykona\u0107 analizy sk\u0142adniowej schematu: {0}"},
        {UNKNOWN_TAG,"nieznany znacznik <{0}> w {1}"},
        {LOGGING_CLIENT_TRANSPORT,"Rejestrowanie transportu klienta (odwo\u0142anie do us\u0142ugi {0}) w dzienniku {1}"},
        {READING_CLIENT_WSM_CONFIG, "Odczytywanie pliku konfiguracyjnego WSM klienta."},
        {ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "B\u0142\u0105d podczas tworzenia domy\u015blnej konfiguracji portu klienta dla przechwytywacza {0}"},
        {ERROR_MODELING_PORT,"Nie mo\u017cna zamodelowa\u0107 portu {0} dla testowej strony: {1}"},
        {ERROR_MODELING_OPERATION, "Nie mo\u017cna zamodelowa\u0107 operacji {0} dla testowej strony: {1}" }
    };

    /**
     * Returns the static array itself rather than a copy. ListResourceBundle calls this once per
     * bundle instance, when the first key is looked up, and copies the rows into its own map.
     * Entries changed in the array after that first lookup are not seen by an instance that has
     * already loaded.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
