/*
 * Supplies Czech-language text for the web services server's log and error messages through Java's
 * ListResourceBundle lookup. Each constant below is a message code string, and the contents table
 * pairs each code with a pattern whose {0}, {1} slots follow java.text.MessageFormat argument
 * syntax. ResourceBundle.getBundle picks this class for a Czech locale, and getContents then hands
 * the table to the base class, which answers getString by key. The constants and the table must
 * stay in step, because a code declared here but left out of the table is not found in this
 * bundle.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * The _cs suffix is the locale part of the bundle name that getBundle matches for Czech. A key not
 * listed here is sought in whatever parent bundle getBundle links, and getString throws
 * MissingResourceException when no bundle in that chain holds it. All lookup behaviour comes from
 * the base class working on the getContents table.
 */
public class ServerMessageBundle_cs extends ListResourceBundle {
  /*
   * Czech messages for the web services server, keyed by message code.
   */
  static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
  /**
   * Each code is a static final String set from a literal, so it is a compile-time constant that
   * Java copies into every class that references it; changing a code's text needs those classes
   * recompiled too, or they keep asking for the old key. Codes must stay unique, since the base
   * class puts rows into a map where a repeated key keeps only the last text.
   */
  static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION =
      "J2EE WSS0002";
  /**
   * Two slots: the port goes in {0}, and the SOAP payload in {1} comes after a line break, so a
   * multi-line body starts on its own line in the log.
   */
  static final String MSG_SERVLET_REQUEST = "J2EE WSS0003";
  static final String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
  /**
   * Two slots, port in {0} and exception text in {1}, ending in a period; MSG_SERVLET_IOEXCEPTION
   * below uses the same slot order.
   */
  static final String MSG_SERVLET_EXCEPTION = "J2EE WSS0005";
  static final String MSG_SERVLET_TRACE = "J2EE WSS0006";
  static final String MSG_EJB_PRE_HANDLER_ERROR = "J2EE WSS0007";
  static final String MSG_SERVLET_DESTROYED = "J2EE WSS0008";
  /**
   * This text and the handled-request and handled-fault texts below have no placeholder, so any
   * arguments passed when formatting them are ignored.
   */
  static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE =
      "J2EE WSS0009";
  static final String MSG_SERVLET_RESPONSE = "J2EE WSS0010";
  static final String MSG_ENDPOINT_FAILED_REGISTER = "J2EE WSS0011";
  /**
   * Its pattern takes one argument, the failure detail in {0}; the other JMS listener codes here
   * also fill only {0}.
   */
  static final String MSG_JMS_LISTENER_ERROR_INIT = "J2EE WSS0012";
  static final String MSG_EJB_PRE_HANDLER = "J2EE WSS0013";
  static final String MSG_SERVLET_POST_HANDLER_ERROR =
      "J2EE WSS0014";
  static final String MSG_SERVLET_ONEWAY = "J2EE WSS0015";
  static final String MSG_JMS_LISTENER_RESOLVING_ENDPOINT =
      "J2EE WSS0016";
  static final String MSG_SERVLET_INITIALIZED = "J2EE WSS0017";
  static final String MSG_JMS_LISTENER_ERROR_PROCESSING =
      "J2EE WSS0018";
  static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST =
      "J2EE WSS0019";
  /**
   * Its pattern has no placeholder and ends in a colon and a space, so detail cannot come in as a
   * format argument and has to be added to the text by the caller.
   */
  static final String MSG_PRE_INVOKE_EXCEPTION = "J2EE WSS0020";
  static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT =
      "J2EE WSS0021";
  static final String MSG_PROCESSOR_FAULT = "J2EE WSS0022";
  static final String MSG_SERVLET_POST_HANDLER = "J2EE WSS0023";
  static final String MSG_EJB_POST_HANDLER_ERROR = "J2EE WSS0024";
  /**
   * Two slots: the endpoint goes in {0} and the error in {1}, the reverse emphasis of
   * MSG_SERVLET_UNREGISTER_ERROR, which takes only {0}.
   */
  static final String MSG_SERVLET_REGISTER_ERROR = "J2EE WSS0025";
  static final String MSG_SERVLET_IOEXCEPTION = "J2EE WSS0026";
  static final String MSG_PROCESSOR_EJBSERVICE = "J2EE WSS0027";
  static final String MSG_SERVLET_TESTPAGE_ERROR = "J2EE WSS0028";
  static final String MSG_SERVLET_PRE_HANDLER_ERROR = "J2EE WSS0029";
  static final String MSG_EJB_POST_HANDLER = "J2EE WSS0030";
  /**
   * Four slots, {0} through {3}, after a fixed bracketed J2EEDatabaseImplementor tag;
   * MSG_METHOD_INVOKED and MSG_TARGET start with the same tag and take two slots each.
   */
  static final String MSG_DSNAME = "J2EE WSS0031";
  static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR =
      "J2EE WSS0032";
  static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
  static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
  static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
  static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
  static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
  /**
   * Maps to "{0} {1}", so formatting with arguments a and b yields "a b"; MSG_MESSAGE has the same
   * pattern.
   */
  static final String MSG_STACKTRACE = "J2EE WSS0038";
  static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
  static final String MSG_TARGET = "J2EE WSS0040";
  /**
   * Maps to a bare {0}, so formatting returns the first argument's text unchanged; MSG_EXCEPTION
   * does the same.
   */
  static final String MSG_WS_DESCRIPTOR = "J2EE WSS0041";
  static final String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
  static final String MSG_EXCEPTION = "J2EE WSS0043";
  static final String MSG_WSDL_CHANGED = "J2EE WSS0044";
  static final String MSG_MALFORMED = "J2EE WSS0045";
  static final String MSG_MESSAGE = "J2EE WSS0046";
  static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER =
      "J2EE WSS0047";
  static final String MSG_XSLT_TRANSFORMATION_FAILED =
      "J2EE WSS0048";
  static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";
  static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";
  static final String MSG_NON_JSR109 = "J2EE WSS0051";
  static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";
  /**
   * From here the constant names drop the MSG_ prefix, but the codes continue the same J2EE WSS
   * numbering and are looked up the same way.
   */
  static final String CANNOT_READ_WSDL = "J2EE WSS0053";
  static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
  static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
  static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
  static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
  static final String READING_WSM_CONFIG = "J2EE WSS0058";
  static final String READING_WSM_CONFIG_NO_VALIDATION =
      "J2EE WSS0059";
  static final String WRITING_WSM_CONFIG = "J2EE WSS0060";
  static final String INTERNAL_JMX_ERROR = "J2EE WSS0061";
  /**
   * One slot, the parser problem in {0}; the related ERROR_CONFIGURE_PARSER and ERROR_PARSE_SCHEMA
   * further down also take only {0}.
   */
  static final String XML_PARSER_CONFIGUARTION_ERROR =
      "J2EE WSS0062";
  static final String STARTING_WSM_CONFIG_MANAGER = "J2EE WSS0063";
  static final String STOPPING_WSM_CONFIG_MANAGER = "J2EE WSS0064";
  static final String ERROR_CREATING_DEFAULT_CONFIGUARTION =
      "J2EE WSS0065";
  static final String MISSING_PORT_INFO = "J2EE WSS0066";
  static final String ERROR_READING_CONFIG_FILE = "J2EE WSS0067";
  static final String ERROR_SERIALIZING_DEFAULT_CONFIG =
      "J2EE WSS0068";
  /**
   * Two slots: {0} is placed before {1} in this text, so callers must pass the arguments in that
   * order for the sentence to read correctly.
   */
  static final String ERROR_SERIALIZING_GLOBAL_CONFIG =
      "J2EE WSS0069";
  static final String ERROR_SERIALIZING_CONFIG = "J2EE WSS0070";
  static final String UNRECOGNIZED_CONFIGURATION_QNAME =
      "J2EE WSS0071";
  static final String ERROR_WRITING_CONFIG = "J2EE WSS0072";
  /**
   * PARSER_WARNING, PARSER_ERROR and PARSER_FATAL_ERRORR all map to the same text with one file
   * slot, so the rendered message alone does not tell the three cases apart; only the code does.
   */
  static final String PARSER_WARNING = "J2EE WSS0073";
  static final String PARSER_ERROR = "J2EE WSS0074";
  static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
  /**
   * Two slots, the link in {0} and the port in {1}; ERROR_RESOLVING_PORT_COMPONENT_LINK takes the
   * link and then the error detail in the same order.
   */
  static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
  static final String ERROR_RESOLVING_PORT_COMPONENT_LINK =
                          "J2EE WSS0077";
  static final String ALL_EJB_MODULES = "J2EE WSS0078";
  static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
  /**
   * Two slots, the module name in {0} and the application in {1}; LOOKING_FOR_WEB_MODULE uses the
   * same order, while the ALL_ and _PORT_FOUND codes take one slot.
   */
  static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
  static final String ALL_WEB_MODULES = "J2EE WSS0081";
  static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
  static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
  /**
   * WARNING_MESSAGE, CONFIG_MESSAGE and SEVERE_MESSAGE all map to a bare {0}, so an argument abc
   * renders as abc and the code alone records the level.
   */
  static final String WARNING_MESSAGE = "J2EE WSS0084";
  static final String CONFIG_MESSAGE = "J2EE WSS0085";
  static final String SEVERE_MESSAGE = "J2EE WSS0086";
  /**
   * Of the four reliability-handler codes, only MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE has a
   * slot ({0}); the duplicate, init and destroy texts take no arguments.
   */
  static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE =
                                                   "J2EE WSS0087";
  static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE =
                                                   "J2EE WSS0088";
  static final String MSG_RELIABILITY_HANDLER_INIT =
                                                   "J2EE WSS0089";
  static final String MSG_RELIABILITY_HANDLER_DESTROY =
                                                   "J2EE WSS0090";
  static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";
  static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
  static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
  /**
   * The pattern puts literal angle brackets around {0} and the location in {1}, so arguments foo
   * and bar render with <foo> in the middle and bar at the end.
   */
  static final String UNKNOWN_TAG = "J2EE WSS0094";
  /**
   * Two slots, the service reference in {0} and the log target in {1}.
   */
  static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
  static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
  static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION =
      "J2EE WSS0097";
  /**
   * Two slots, the port name in {0} and the failure reason in {1}; ERROR_MODELING_OPERATION takes
   * an operation name and reason in the same order.
   */
  static final String ERROR_MODELING_PORT = "J2EE WSS0098";
  static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";

  /**
   * Each row is a two-element array, key first and text second; the base class casts the key to
   * String and throws NullPointerException for a null key or value when it first loads the table.
   * Row order has no effect on lookup. The accented letters are written as Unicode escape
   * sequences, which the compiler turns into characters, so the source stays ASCII. No text holds
   * an apostrophe, which MessageFormat treats as a quote, so any apostrophe added later must be
   * written twice.
   */
  static final Object[][] contents = {
    { MSG_SERVLET_PRE_HANDLER,
      "Syst\u00e9mem konfigurovan\u00fd deskriptor p\u0159ed zpracov\u00e1n\u00edm servletu: {0}"},
    { MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,
      "P\u0159i zpracov\u00e1n\u00ed chyby generoval program pro zji\u0161\u0165ov\u00e1n\u00ed \u0159\u00edzen\u00ed webov\u00fdch slu\u017eeb v\u00fdjimku: {0}"},
    { MSG_SERVLET_REQUEST, "Po\u017eadavek SOAP pro port:{0} je :\n {1}"},
    { MSG_SERVLET_UNREGISTER_ERROR,
      "Selhalo zru\u0161en\u00ed registrace MBeans webov\u00e9 slu\u017eby {0}"},
    { MSG_SERVLET_EXCEPTION, "Do\u0161lo k v\u00fdjimce pro port: {0}: {1}."},
    { MSG_SERVLET_TRACE, "Trasov\u00e1n\u00ed z\u00e1sobn\u00edku chyb: {0}"},
    { MSG_EJB_PRE_HANDLER_ERROR,
      "Chyba syst\u00e9mem konfigurovan\u00e9ho deskriptoru p\u0159ed zpracov\u00e1n\u00edm ejb: {0}"},
    { MSG_SERVLET_DESTROYED, "Servlet JAXRPC byl zru\u0161en pro port: {0}."},
    { MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,
      "Program pro zji\u0161\u0165ov\u00e1n\u00ed \u0159\u00edzen\u00ed webov\u00fdch slu\u017eeb spustil \u0159et\u011bzec odpov\u011bdi"},
    { MSG_SERVLET_RESPONSE, "Odpov\u011b\u010f SOAP pro port: {0} je:\n{1}"},
    { MSG_ENDPOINT_FAILED_REGISTER,
      "Chyba p\u0159i p\u0159ekladu koncov\u00e9ho bodu webov\u00e9 slu\u017eby:{0}"},
    { MSG_JMS_LISTENER_ERROR_INIT,
      "Chyba p\u0159i inicializaci slu\u017eeb listener jms: {0}"},
    { MSG_EJB_PRE_HANDLER,
      "Syst\u00e9mem konfigurovan\u00fd deskriptor p\u0159ed zpracov\u00e1n\u00edm ejb: {0}"},
    { MSG_SERVLET_POST_HANDLER_ERROR,
      "Chyba syst\u00e9mem konfigurovan\u00e9ho deskriptoru po zpracov\u00e1n\u00ed servletu: {0}"},
    { MSG_SERVLET_ONEWAY, "Vyvol\u00e1n\u00ed webov\u00e9 slu\u017eby bylo jednosm\u011brn\u00e9."},
    { MSG_JMS_LISTENER_RESOLVING_ENDPOINT,
      "P\u0159eklad um\u00edst\u011bn\u00ed koncov\u00e9ho bodu :{0}"},
    { MSG_SERVLET_INITIALIZED, "Servlet JAXRPC byl inicializov\u00e1n pro port :{0}."},
    { MSG_JMS_LISTENER_ERROR_PROCESSING,
      "Chyba p\u0159i zpracov\u00e1n\u00ed zpr\u00e1vy soap p\u0159es jms :{0}"},
    { MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,
      "Program pro zji\u0161\u0165ov\u00e1n\u00ed \u0159\u00edzen\u00ed webov\u00fdch slu\u017eeb spustil \u0159et\u011bzec po\u017eadavku"},
    { MSG_PRE_INVOKE_EXCEPTION, "Chyba p\u0159i vyvol\u00e1n\u00ed deskriptoru: "},
    { MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,
      "Program pro zji\u0161\u0165ov\u00e1n\u00ed \u0159\u00edzen\u00ed webov\u00fdch slu\u017eeb spustil chybov\u00fd \u0159et\u011bzec"},
    { MSG_PROCESSOR_FAULT, "Vlo\u017eena zpr\u00e1va o chyb\u011b pro v\u00fdjimku {0}"},
    { MSG_SERVLET_POST_HANDLER,
      "Syst\u00e9mem konfigurovan\u00fd deskriptor po zpracov\u00e1n\u00ed servletu: {0}"},
    { MSG_EJB_POST_HANDLER_ERROR,
      "Chyba syst\u00e9mem konfigurovan\u00e9ho deskriptoru po zpracov\u00e1n\u00ed ejb: {0}"},
    { MSG_SERVLET_REGISTER_ERROR,
      "Selhala registrace MBeans webov\u00e9 slu\u017eby pro koncov\u00fd bod: {0} chyba je: {1}"},
    { MSG_SERVLET_IOEXCEPTION,
      "Do\u0161lo k v\u00fdjimce vstupu nebo v\u00fdstupu pro port: {0}: {1}."},
    { MSG_PROCESSOR_EJBSERVICE, "Webov\u00e1 slu\u017eba je webov\u00e1 slu\u017eba ejb"},
    { MSG_SERVLET_TESTPAGE_ERROR,
      "P\u0159i pokusu o zobrazen\u00ed zku\u0161ebn\u00ed str\u00e1nky do\u0161lo k chyb\u011b: {0}"},
    { MSG_SERVLET_PRE_HANDLER_ERROR,
      "Chyba syst\u00e9mem konfigurovan\u00e9ho deskriptoru p\u0159ed zpracov\u00e1n\u00edm servletu: {0}"},
    { MSG_EJB_POST_HANDLER,
      "Syst\u00e9mem konfigurovan\u00fd deskriptor po zpracov\u00e1n\u00ed ejb: {0}"},
    { MSG_DSNAME, "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
    { MSG_INSTANTIATING_TARGET_CLASS_ERROR,
      "Chyba p\u0159i vytv\u00e1\u0159en\u00ed instance konstruktoru c\u00edlov\u00e9 t\u0159\u00eddy {0} {1}"},
    { MSG_METHOD_INVOKED,
      "[J2EEDatabaseImplementor] vyvolan\u00e1 metoda {0} {1}"},
    { MSG_JNDI_LOOKUP_ERROR,
      "Chyba p\u0159i vyhled\u00e1v\u00e1n\u00ed JNDI v c\u00edli {0} {1}"},
    { MSG_SET_CONNECTION_ERROR1,
      "Chyba p\u0159i nastaven\u00ed c\u00edle p\u0159ipojen\u00ed: {0}"},
    { MSG_SET_CONNECTION_ERROR2,
      "Chyba p\u0159i nastaven\u00ed c\u00edle p\u0159ipojen\u00ed: {0} {1}"},
    { MSG_CREATE_TARGET_ERROR, "Chyba p\u0159i vytv\u00e1\u0159en\u00ed c\u00edle: {0} {1}"},
    { MSG_STACKTRACE, "{0} {1}"},
    { MSG_CLOSE_CONNECTION_ERROR,
      "Chyba p\u0159i ukon\u010dov\u00e1n\u00ed p\u0159ipojen\u00ed: {0}"},
    { MSG_TARGET, "[J2EEDatabaseImplementor] c\u00edl {0} {1}"},
    { MSG_WS_DESCRIPTOR, "{0}"},
    { MSG_LOAD_DDS_ERROR,
      "P\u0159i zav\u00e1d\u011bn\u00ed hodnot DD do\u0161lo k chyb\u011b"},
    { MSG_EXCEPTION, "{0}"},
    { MSG_WSDL_CHANGED,
      "Odkazovan\u00fd soubor wsdl se zm\u011bnil. Opakujte rozm\u00edst\u011bn\u00ed {0}"},
    { MSG_MALFORMED, "Chybn\u011b vytvo\u0159en\u00e1 zpr\u00e1va po\u017eadavku: {0}"},
    { MSG_MESSAGE, "{0} {1}"},
    { MSG_FAILED_CREATE_XSLT_TRANSFORMER,
      "Nelze vytvo\u0159it transform\u00e1tor xslt"},
    { MSG_XSLT_TRANSFORMATION_FAILED, "transformace xslt selhala"},
    { MSG_ERROR_CREATING_TEMPLATE, "Chyba p\u0159i vytv\u00e1\u0159en\u00ed \u0161ablony"},
    { MSG_FAILED_LOADING_PIPELINE,
      "Nelze na\u010d\u00edst z\u0159et\u011bzen\u00ed programu pro zji\u0161\u0165ov\u00e1n\u00ed \u0159\u00edzen\u00ed webov\u00fdch slu\u017eeb"},
    { MSG_NON_JSR109,
      "doba spu\u0161t\u011bn\u00ed neodpov\u00eddaj\u00edc\u00ed jsr109"},
    { MSG_FAILED_DETERMINE_ID,
      "Nelze ur\u010dit ID operace ze zpr\u00e1vy SOAP."},
    { CANNOT_READ_WSDL,
      "Nelze poskytnout webovou slu\u017ebu, nelze \u010d\u00edst soubor WSDL {0}"},
    { MISSING_WEBSERVICESPROCESSOR,
      "Nelze inicializovat, chyb\u00ed WebServicesProcessor"},
    { ERROR_DESTROYING_INTERCEPTORS,
      "Chyba p\u0159i ru\u0161en\u00ed program\u016f pro zji\u0161\u0165ov\u00e1n\u00ed {0}"},
    { ERROR_READING_SOAPENVELOPE, "Nelze \u010d\u00edst zpr\u00e1vu SOAP {0}"},
    { INVALID_PORT_CONFIGURATION, "Neplatn\u00e1 konfigurace portu {0}"},
    { READING_WSM_CONFIG, "\u010cten\u00ed souboru konfigurace WSM."},
    { READING_WSM_CONFIG_NO_VALIDATION, "\u010cten\u00ed souboru konfigurace WSM bez ov\u011b\u0159en\u00ed platnosti."},
    { WRITING_WSM_CONFIG, "Z\u00e1pis do souboru konfigurace WSM."},
    { INTERNAL_JMX_ERROR, "Vnit\u0159n\u00ed chyba JMX {0}"},
    { XML_PARSER_CONFIGUARTION_ERROR, "Chyba konfigurace syntaktick\u00e9ho analyz\u00e1toru XML {0}"},
    { STARTING_WSM_CONFIG_MANAGER,
      "Spu\u0161t\u011bn\u00ed Spr\u00e1vce konfigurace WSM"},
    { STOPPING_WSM_CONFIG_MANAGER,
      "Ukon\u010den\u00ed Spr\u00e1vce konfigurace WSM"},
    { ERROR_CREATING_DEFAULT_CONFIGUARTION,
      "Chyba p\u0159i vytv\u00e1\u0159en\u00ed v\u00fdchoz\u00ed konfigurace portu programu pro zji\u0161\u0165ov\u00e1n\u00ed {0}"},
    { MISSING_PORT_INFO, "Chyb\u00ed informace o portu pro slu\u017ebu."},
    { ERROR_READING_CONFIG_FILE, "Chyba p\u0159i \u010dten\u00ed souboru konfigurace {0}"},
    { ERROR_SERIALIZING_DEFAULT_CONFIG,
      "Chyba p\u0159i serializaci v\u00fdchoz\u00ed konfigurace {0}"},
    { ERROR_SERIALIZING_GLOBAL_CONFIG,
      "Chyba p\u0159i serializaci glob\u00e1ln\u00ed konfigurace pro {0} programu pro zji\u0161\u0165ov\u00e1n\u00ed {1}"},
    { ERROR_SERIALIZING_CONFIG,
      "Chyba p\u0159i serializaci konfigurace {0}"},
    { UNRECOGNIZED_CONFIGURATION_QNAME,
      "Nerozpoznan\u00e1 konfigurace programu pro zji\u0161\u0165ov\u00e1n\u00ed: {0}"},
    { ERROR_WRITING_CONFIG,
      "Chyba p\u0159i z\u00e1pisu souboru konfigurace {0}"},
    { PARSER_WARNING,
      "Chyba p\u0159i syntaktick\u00e9 anal\u00fdze souboru konfigurace wsmgmt {0}"},
    { PARSER_ERROR,
      "Chyba p\u0159i syntaktick\u00e9 anal\u00fdze souboru konfigurace wsmgmt {0}"},
    { PARSER_FATAL_ERRORR,
      "Chyba p\u0159i syntaktick\u00e9 anal\u00fdze souboru konfigurace wsmgmt {0}"},
    { PORT_COMPONENT_LINK_RESOLVED,
      "port-komponenta-odkaz: {0} p\u0159elo\u017eeno pro port: {1}"},
    { ERROR_RESOLVING_PORT_COMPONENT_LINK,
      "chyba p\u0159i p\u0159ekladu \u0159et\u011bzce port-komponenta-odkaz: {0} {1}"},
    { ALL_EJB_MODULES,
      "vyhled\u00e1n\u00ed ve v\u0161ech modulech ejb v aplikaci: {0}"},
    { EJB_ENDPOINT_PORT_FOUND,
      "port koncov\u00e9ho bodu nalezen v bal\u00edku ejb: {0}"},
    { LOOKING_FOR_EJB_MODULE,
      "hled\u00e1n\u00ed modulu ejb: {0} v aplikaci: {1}"},
    { ALL_WEB_MODULES,
      "hled\u00e1n\u00ed ve v\u0161ech webov\u00fdch modulech v aplikaci: {0}"},
    { WEB_ENDPOINT_PORT_FOUND,
      "port koncov\u00e9ho bodu nalezen ve webov\u00e9m bal\u00edku: {0}"},
    { LOOKING_FOR_WEB_MODULE,
      "hled\u00e1n\u00ed webov\u00e9ho modulu: {0} v aplikaci: {1}"},
    { WARNING_MESSAGE,
      "{0}"},
    { CONFIG_MESSAGE,
      "{0}"},
    { SEVERE_MESSAGE,
      "{0}"},
    { MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
      "Duplicitn\u00ed zpr\u00e1va byla vylou\u010dena"},
    { MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
      "Prob\u00edh\u00e1 ukl\u00e1d\u00e1n\u00ed nov\u00e9 spolehliv\u00e9 zpr\u00e1vy {0}"},
    { MSG_RELIABILITY_HANDLER_INIT,
      "Program pro zji\u0161\u0165ov\u00e1n\u00ed spolehlivosti byl inicializov\u00e1n"},
    { MSG_RELIABILITY_HANDLER_DESTROY,
      "Program pro zji\u0161\u0165ov\u00e1n\u00ed spolehlivosti byl zru\u0161en"},
    { ERROR_INVOKING_IMPL, "Chyba p\u0159i vyvol\u00e1n\u00ed impl {0}"},
    { ERROR_CONFIGURE_PARSER, "Nelze konfigurovat syntaktick\u00fd analyz\u00e1tor: {0}"},
    { ERROR_PARSE_SCHEMA, "Nelze analyzovat sch\u00e9ma: {0}"},
    { UNKNOWN_TAG, "nezn\u00e1m\u00e1 zna\u010dka <{0}> v {1}"},
    { LOGGING_CLIENT_TRANSPORT,
      "Protokolov\u00e1n\u00ed transportu klienta pro odkaz slu\u017eby {0} do protokolu {1}"},
    { READING_CLIENT_WSM_CONFIG,
      "\u010cten\u00ed souboru konfigurace WSM na stran\u011b klienta."},
    { ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION,
      "Chyba p\u0159i vytv\u00e1\u0159en\u00ed v\u00fdchoz\u00ed konfigurace portu programu pro zji\u0161\u0165ov\u00e1n\u00ed {0} na stran\u011b klienta"},
    { ERROR_MODELING_PORT,
      "Nelze vytvo\u0159it model portu {0} pro zku\u0161ebn\u00ed str\u00e1nku: {1}"},
    { ERROR_MODELING_OPERATION,
      "Nelze vytvo\u0159it model operace {0} pro zku\u0161ebn\u00ed str\u00e1nku: {1}"}}
;

  /**
   * The base class calls this the first time it needs a lookup and builds its own key map from the
   * rows, so the method is not called again for each getString.
   */
  protected Object[][] getContents () {
    // Returns the shared static array itself rather than a copy, so every instance of this bundle
    // reads the same rows.
    return contents;
  }

}
