/*
 * Supplies French (Canada) texts for a set of message identifiers through the standard
 * ResourceBundle mechanism. Each identifier sits in a package-private string constant whose value,
 * such as "J2EE WSS0005", is the real lookup key. The contents table pairs each key with a
 * java.text.MessageFormat pattern whose {0}, {1} slots are filled by whoever formats the message.
 * The runtime calls getContents when it first needs a key and builds its lookup table from the
 * returned array, so the order of rows does not matter. A key missing here falls through to any
 * parent bundle in the locale chain.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class when the requested locale is fr_CA and the base name
 * is this class name without the _fr_CA suffix. If a key is found neither here nor in a parent
 * bundle, getString throws MissingResourceException.
 */
public class ServerMessageBundle_fr_CA extends ListResourceBundle {
    /**
     * The lookup key is the string value, not the field name, so getString("J2EE WSS0001") and
     * getString(MSG_SERVLET_PRE_HANDLER) return the same pattern. These are compile-time
     * constants, so any class that reads them has the value inlined when it is compiled. Changing
     * a value here means recompiling those classes, and two constants that share one value would
     * end up as a single table entry.
     */
    static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
    static final String MSG_SERVLET_REQUEST = "J2EE WSS0003";
    static final String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
    /**
     * Worked example: formatting this key's pattern with the arguments "MyPort" and "boom" gives
     * "Une exception s'est produite pour le port MyPort : boom.". The doubled apostrophe in the
     * pattern comes out as one.
     */
    static final String MSG_SERVLET_EXCEPTION = "J2EE WSS0005";
    static final String MSG_SERVLET_TRACE = "J2EE WSS0006";

    /**
     * Numbering runs on across the blank-line groups rather than restarting in each block.
     * Counting the declarations in order, WSS0001 through WSS0099 each appear exactly once, so the
     * next unused value is WSS0100.
     */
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
     * The French pattern for this key ends in a colon but has no placeholder, so MessageFormat
     * leaves out any arguments passed with it.
     */
    static final String MSG_PRE_INVOKE_EXCEPTION = "J2EE WSS0020";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT = "J2EE WSS0021";

    /**
     * Declaration order and table order differ. For example, MSG_SERVLET_REGISTER_ERROR is WSS0025
     * here but is the fourth row in contents. Lookup goes by key alone, so neither order affects
     * results.
     */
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
     * The pattern for this key uses four slots, {0} to {3}. If fewer arguments are supplied,
     * MessageFormat writes the missing slot literally: with three arguments the output ends in
     * "{3}".
     */
    static final String MSG_DSNAME = "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * The patterns for this key and MSG_MESSAGE are just "{0} {1}", so the output is the two
     * arguments joined by a space. Each argument is rendered by MessageFormat: numbers and dates
     * are formatted for the locale, and other objects use their toString.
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
     * The constants from here onward have no MSG_ prefix but live in the same key space. Their
     * values continue the WSS sequence, so they can clash neither with the earlier keys nor with
     * each other.
     */
    static final String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
    static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
    static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
    static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";


    /**
     * This group covers reading, writing, starting and stopping configuration. Some of its
     * patterns take no argument, so their text comes out unchanged whatever is passed.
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
    static final String PARSER_WARNING = "J2EE WSS0073";
    static final String PARSER_ERROR = "J2EE WSS0074";
    /**
     * The patterns for PARSER_WARNING, PARSER_ERROR and this key each take a single argument in
     * slot {0}. Callers tell them apart only by key.
     */
    static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";

    /**
     * Argument order matters in this group. This key expects the link in {0} and the resolved port
     * in {1}. LOOKING_FOR_EJB_MODULE and LOOKING_FOR_WEB_MODULE expect the module in {0} and the
     * application in {1}. Swapping the arguments produces a grammatical sentence with the values
     * in the wrong places.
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
     * These three patterns are just "{0}", so the formatted text equals the first argument. Only
     * the key distinguishes them.
     */
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";

    /**
     * Three of the reliability patterns here take no argument. NEW_RELIABLE_MESSAGE appends its
     * single argument after "stockage".
     */
    static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";


    static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";
    static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
    /**
     * MessageFormat leaves the angle brackets in this pattern as literal text but still fills the
     * slot inside them. With the arguments "foo" and "bar.xml" the result is "balise <foo>
     * inconnue dans bar.xml".
     */
    static final String UNKNOWN_TAG = "J2EE WSS0094";

    /**
     * The pattern takes the service-ref in {0} and the log in {1}.
     */
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";

    /**
     * These client-side configuration patterns mirror READING_WSM_CONFIG and
     * ERROR_CREATING_DEFAULT_CONFIGUARTION, and their French text ends with a period.
     */
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";

    /**
     * Both patterns for the test page take the item being modelled in {0} and the cause in {1}.
     */
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";



    static final Object[][] contents = {
    {MSG_SERVLET_PRE_HANDLER, "Pr\u00e9gestionnaire de servlet configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION, "L''intercepteur de gestion des services Web a g\u00e9n\u00e9r\u00e9 une exception au cours du traitement d''erreur : {0}"},
    {MSG_SERVLET_REQUEST,  "La demande SOAP pour le port {0} est :\n {1}"},
    {MSG_SERVLET_REGISTER_ERROR, "Echec de l''inscription du service Web MBeans pour le point d''extr\u00e9mit\u00e9 : {0} ; l''erreur est la suivante : {1}"},
    {MSG_SERVLET_UNREGISTER_ERROR, "Echec de la d\u00e9sinscription du service Web MBeans {0}"},
    {MSG_SERVLET_EXCEPTION, "Une exception s''est produite pour le port {0} : {1}."},
    {MSG_SERVLET_TRACE, "Trace de pile d''erreurs : {0}"},

    {MSG_EJB_PRE_HANDLER_ERROR, "Erreur dans le pr\u00e9gestionnaire EJB configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_SERVLET_DESTROYED, "Le servlet JAXRPC a \u00e9t\u00e9 supprim\u00e9 pour le port : {0}."},
    {MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE, "L'intercepteur de gestion des services Web a ex\u00e9cut\u00e9 la cha\u00eene de r\u00e9ponses" },
    {MSG_SERVLET_IOEXCEPTION, "Une exception E/S s''est produite pour le port {0} : {1}." },
    {MSG_SERVLET_RESPONSE,   "La r\u00e9ponse SOAP pour le port {0} est :\n {1}"},
    {MSG_ENDPOINT_FAILED_REGISTER,   "Erreur lors de la r\u00e9solution du point d''extr\u00e9mit\u00e9 de service Web : {0}"},
    {MSG_JMS_LISTENER_ERROR_INIT, "Erreur lors de l''initialisation des processus d''\u00e9coute JMS : {0}"},
    {MSG_EJB_PRE_HANDLER,   "Pr\u00e9gestionnaire EJB configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_SERVLET_PRE_HANDLER_ERROR, "Erreur dans le pr\u00e9gestionnaire de servlet configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_SERVLET_POST_HANDLER_ERROR, "Erreur dans le postgestionnaire de servlet configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_SERVLET_ONEWAY,   "L'appel de service Web \u00e9tait unidirectionnel."},
    {MSG_JMS_LISTENER_RESOLVING_ENDPOINT,   "R\u00e9solution de l''emplacement de point d''extr\u00e9mit\u00e9 : {0}"},
    {MSG_SERVLET_INITIALIZED,   "Le servlet JAXRPC a \u00e9t\u00e9 initialis\u00e9 pour le port : {0}."},
    {MSG_JMS_LISTENER_ERROR_PROCESSING, "Erreur lors du traitement du message SOAP sur JMS : {0}"},

    {MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,	"L'intercepteur de gestion des services Web a ex\u00e9cut\u00e9 la cha\u00eene de demandes" },
    {MSG_PRE_INVOKE_EXCEPTION,	"Erreur lors de l'appel du gestionnaire :" },
    {MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,	"L'intercepteur de gestion des services Web a ex\u00e9cut\u00e9 la cha\u00eene d'erreurs" },
    {MSG_PROCESSOR_FAULT, "Insertion d''un message d''erreur pour l''exception {0}"},
    {MSG_SERVLET_POST_HANDLER, "Postgestionnaire de servlet configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_EJB_POST_HANDLER_ERROR,    "Erreur dans le postgestionnaire EJB configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_PROCESSOR_EJBSERVICE, "Le service Web est un service Web EJB"},
    {MSG_SERVLET_TESTPAGE_ERROR,   "Une erreur s''est produite lors de la tentative d''affichage de la page de test : {0}"},
    {MSG_EJB_POST_HANDLER,    "Postgestionnaire EJB configur\u00e9 par le syst\u00e8me : {0}"},
    {MSG_DSNAME,    "DSN [J2EEDatabaseImplementor] {0} {1} {2} {3}"},
    {MSG_INSTANTIATING_TARGET_CLASS_ERROR,    "Erreur lors de l''instanciation du constructeur de classe cible {0} {1}"},
    {MSG_METHOD_INVOKED,    "M\u00e9thode [J2EEDatabaseImplementor] appel\u00e9e {0} {1}"},
    {MSG_JNDI_LOOKUP_ERROR,    "Erreur lors de la recherche JNDI sur la cible {0} {1}"},
    {MSG_SET_CONNECTION_ERROR1,    "Erreur lors de la d\u00e9finition de la cible de connexion : {0}"},
    {MSG_SET_CONNECTION_ERROR2,    "Erreur lors de la d\u00e9finition de la cible de connexion : {0} {1}"},
    {MSG_CREATE_TARGET_ERROR,    "Erreur lors de la cr\u00e9ation de la cible : {0} {1}"},
    {MSG_STACKTRACE,    "{0} {1}"},
    {MSG_CLOSE_CONNECTION_ERROR,    "Erreur lors de la fermeture de la connexion : {0}"},
    {MSG_TARGET,    "Cible [J2EEDatabaseImplementor] {0} {1}"},
    {MSG_WS_DESCRIPTOR,    "{0}"},
    {MSG_LOAD_DDS_ERROR,    "Une erreur s'est produite lors du chargement des descripteurs de d\u00e9ploiement"},
    {MSG_EXCEPTION,    "{0}"},

    {MSG_WSDL_CHANGED, "Le fichier WSDL r\u00e9f\u00e9renc\u00e9 a chang\u00e9 ; red\u00e9ployez {0}"},
    {MSG_MALFORMED, "Message de demande incorrect : {0}"},
    {MSG_MESSAGE, "{0} {1}"},
    {MSG_FAILED_CREATE_XSLT_TRANSFORMER, "Impossible de cr\u00e9er le transformateur XSLT"},
    {MSG_XSLT_TRANSFORMATION_FAILED, "Echec de la transformation XSLT"},
    {MSG_ERROR_CREATING_TEMPLATE, "Erreur lors de la cr\u00e9ation du mod\u00e8le"},
    {MSG_FAILED_LOADING_PIPELINE, "Impossible de charger le pipeline de l'intercepteur de gestion des services Web"},
    {MSG_NON_JSR109, "runtime non jsr109"},
    {MSG_FAILED_DETERMINE_ID, "Impossible de d\u00e9terminer l'ID d'op\u00e9ration \u00e0 partir du message SOAP"},
    {CANNOT_READ_WSDL, "Impossible de fournir les infos de param\u00e9trage du service Web, impossible de lire le WSDL {0}"},
    {MISSING_WEBSERVICESPROCESSOR, "Initialisation impossible, WebServicesProcessor absent"},
    {ERROR_DESTROYING_INTERCEPTORS, "Erreur lors de la suppression des intercepteurs {0}"},
    {ERROR_READING_SOAPENVELOPE, "Impossible de lire le message SOAP {0}"},
    {INVALID_PORT_CONFIGURATION, "Configuration de port {0} non valide"},


    {READING_WSM_CONFIG, "Lecture du fichier de configuration WSM"},
    {READING_WSM_CONFIG_NO_VALIDATION, "Lecture du fichier de configuration WSM sans validation"},
    {WRITING_WSM_CONFIG, "Ecriture du fichier de configuration WSM"},
    {INTERNAL_JMX_ERROR, "Erreur JMX interne {0}"},
    {XML_PARSER_CONFIGUARTION_ERROR, "Erreur de configuration de l''analyseur XML {0}"},
    {STARTING_WSM_CONFIG_MANAGER, "D\u00e9marrage du gestionnaire de configuration WSM"},
    {STOPPING_WSM_CONFIG_MANAGER, "Arr\u00eat du gestionnaire de configuration WSM"},
    {ERROR_CREATING_DEFAULT_CONFIGUARTION, "Erreur lors de la cr\u00e9ation de la configuration de port par d\u00e9faut pour l''intercepteur {0}"},
    {MISSING_PORT_INFO, "Infos de port absentes pour le service"},
    {ERROR_READING_CONFIG_FILE, "Erreur lors de la lecture du fichier de configuration {0}"},
    {ERROR_SERIALIZING_DEFAULT_CONFIG, "Erreur lors de la s\u00e9rialisation de la configuration par d\u00e9faut {0}"},
    {ERROR_SERIALIZING_GLOBAL_CONFIG, "Erreur lors de la s\u00e9rialisation de la configuration globale pour {0} intercepteur {1}"},
    {ERROR_SERIALIZING_CONFIG, "Erreur lors de la s\u00e9rialisation de la configuration {0}"},
    {UNRECOGNIZED_CONFIGURATION_QNAME, "Configuration d''intercepteur non reconnue : {0}"},
    {ERROR_WRITING_CONFIG, "Erreur lors de l''\u00e9criture du fichier de configuration {0}"},
    {PARSER_WARNING, "Erreur lors de l''analyse du fichier de configuration wsmgmt {0}"},
    {PARSER_ERROR, "Erreur lors de l''analyse du fichier de configuration wsmgmt {0}"},
    {PARSER_FATAL_ERRORR, "Erreur lors de l''analyse du fichier de configuration wsmgmt {0}"},

    {PORT_COMPONENT_LINK_RESOLVED, "port-component-link : {0} r\u00e9solu en port : {1}"},
    {ERROR_RESOLVING_PORT_COMPONENT_LINK, "erreur lors de la r\u00e9solution de port-component-link : {0} {1}"},
    {ALL_EJB_MODULES, "examen de tous les modules EJB dans l''application : {0}"},
    {EJB_ENDPOINT_PORT_FOUND, "port de point d''extr\u00e9mit\u00e9 trouv\u00e9 dans le package EJB : {0}"},
    {LOOKING_FOR_EJB_MODULE, "recherche du module EJB {0} dans l''application : {1}"},
    {ALL_WEB_MODULES, "examen de tous les modules Web dans l''application : {0}"},
    {WEB_ENDPOINT_PORT_FOUND, "port de point d''extr\u00e9mit\u00e9 trouv\u00e9 dans le package Web : {0}"},
    {LOOKING_FOR_WEB_MODULE, "recherche du module Web {0} dans l''application : {1}"},

    {WARNING_MESSAGE, "{0}"},
    {CONFIG_MESSAGE, "{0}"},
    {SEVERE_MESSAGE, "{0}"},


    {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "Un message en double a \u00e9t\u00e9 \u00e9limin\u00e9"},
    {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Un nouveau message fiable est en cours de stockage {0}"},
    {MSG_RELIABILITY_HANDLER_INIT, "Reliability Interceptor a \u00e9t\u00e9 initialis\u00e9"},
    {MSG_RELIABILITY_HANDLER_DESTROY, "Reliability Interceptor a \u00e9t\u00e9 initialis\u00e9"},

    {ERROR_INVOKING_IMPL, "Erreur lors de l''appel de impl : {0}"},
    {ERROR_CONFIGURE_PARSER, "Impossible de configurer l''analyseur : {0}"},
    {ERROR_PARSE_SCHEMA, "Impossible d''analyser le sch\u00e9ma : {0}"},
    {UNKNOWN_TAG, "balise <{0}> inconnue dans {1}"},

    {LOGGING_CLIENT_TRANSPORT, "Journalisation du transport client pour service-ref {0} dans le journal {1}"},
    {READING_CLIENT_WSM_CONFIG, "Lecture du fichier de configuration WSM client."},
    {ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "Erreur lors de la cr\u00e9ation de la configuration de port par d\u00e9faut client pour l''intercepteur {0}."},

    {ERROR_MODELING_PORT, "Impossible de mod\u00e9liser le port {0} pour la page de test : {1}"},
    {ERROR_MODELING_OPERATION, "Impossible de mod\u00e9liser l''op\u00e9ration {0} pour la page de test : {1}"},
    };

    /**
     * Returns the shared static array itself rather than a copy. ListResourceBundle reads it once
     * to build its lookup table, so edits made to the array after the first lookup are not seen by
     * getString.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
