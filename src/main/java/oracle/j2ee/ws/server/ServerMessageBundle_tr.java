/*
 * Supplies Turkish text for server log and error messages through the standard ListResourceBundle
 * lookup. Each static constant holds a message id string, and the contents table pairs each id
 * with a Turkish pattern that may carry numbered placeholders such as {0} and {1}. ResourceBundle
 * calls getContents, which hands back the shared contents array, and builds its key-to-text lookup
 * from those rows. Callers then fetch a pattern by passing one of the id constants as the key, and
 * fill in any placeholders themselves. The ids and the table are all static final, assigned once
 * when the class initializes, and nothing here changes them later.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * Turkish server messages, keyed by message id.
 */
public class ServerMessageBundle_tr extends ListResourceBundle {

   /**
    * The ids share the prefix "J2EE WSS" and a four-digit number that rises by one per constant,
    * from WSS0001 here to WSS0099 at the end. Every key in the table is therefore distinct, and no
    * row hides another in the lookup map. These fields are static final Strings set from literals,
    * so they are compile-time constants. Code in the same package that names them compiles the
    * literal text in directly, which means a changed id only reaches those callers once they are
    * rebuilt.
    */
   static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
   static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
   /**
    * The pattern for this id puts a newline between {0} and {1}, so the second argument always
    * begins on its own line. MSG_SERVLET_RESPONSE (WSS0010) uses the same layout.
    */
   static final String MSG_SERVLET_REQUEST = "J2EE WSS0003";
   static final String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
   static final String MSG_SERVLET_EXCEPTION = "J2EE WSS0005";
   static final String MSG_SERVLET_TRACE = "J2EE WSS0006";
   static final String MSG_EJB_PRE_HANDLER_ERROR = "J2EE WSS0007";
   static final String MSG_SERVLET_DESTROYED = "J2EE WSS0008";
   static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE = "J2EE WSS0009";
   static final String MSG_SERVLET_RESPONSE = "J2EE WSS0010";
   /**
    * The text for this id is split in the middle of a placeholder as "({0" + "})". Constant
    * folding joins the pieces at compile time into "({0})", so the stored pattern holds a whole
    * placeholder. When editing split literals like this one, keep each brace pair intact across
    * the join.
    */
   static final String MSG_ENDPOINT_FAILED_REGISTER = "J2EE WSS0011";
   static final String MSG_JMS_LISTENER_ERROR_INIT = "J2EE WSS0012";
   static final String MSG_EJB_PRE_HANDLER = "J2EE WSS0013";
   static final String MSG_SERVLET_POST_HANDLER_ERROR = "J2EE WSS0014";
   static final String MSG_SERVLET_ONEWAY = "J2EE WSS0015";
   /**
    * The pattern for this id, and the one for MSG_SERVLET_INITIALIZED, is also built from two
    * literals joined with +. The compiler folds them into a single string, so the lookup returns
    * one pattern with the colon directly before {0}.
    */
   static final String MSG_JMS_LISTENER_RESOLVING_ENDPOINT = "J2EE WSS0016";
   static final String MSG_SERVLET_INITIALIZED = "J2EE WSS0017";
   static final String MSG_JMS_LISTENER_ERROR_PROCESSING = "J2EE WSS0018";
   static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST = "J2EE WSS0019";
   /**
    * The pattern for this id ends in a colon but holds no placeholder. The text therefore carries
    * no detail of the failure itself, and any arguments a caller passes with it have no place to
    * appear.
    */
   static final String MSG_PRE_INVOKE_EXCEPTION = "J2EE WSS0020";
   static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT = "J2EE WSS0021";
   static final String MSG_PROCESSOR_FAULT = "J2EE WSS0022";
   static final String MSG_SERVLET_POST_HANDLER = "J2EE WSS0023";
   static final String MSG_EJB_POST_HANDLER_ERROR = "J2EE WSS0024";
   /**
    * This pattern uses two positions, {0} then {1}, so it expects two arguments. Position is all
    * that links an argument to its slot, so arguments must be passed in index order even if a
    * translation places {1} before {0} in the sentence.
    */
   static final String MSG_SERVLET_REGISTER_ERROR = "J2EE WSS0025";
   static final String MSG_SERVLET_IOEXCEPTION = "J2EE WSS0026";
   static final String MSG_PROCESSOR_EJBSERVICE = "J2EE WSS0027";
   static final String MSG_SERVLET_TESTPAGE_ERROR = "J2EE WSS0028";
   static final String MSG_SERVLET_PRE_HANDLER_ERROR = "J2EE WSS0029";
   static final String MSG_EJB_POST_HANDLER = "J2EE WSS0030";
   /**
    * The pattern for this id takes four arguments, {0} to {3}, separated by single spaces after a
    * bracketed literal tag. MSG_METHOD_INVOKED and MSG_TARGET put the same tag in front of two
    * arguments.
    */
   static final String MSG_DSNAME = "J2EE WSS0031";
   static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
   static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
   static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
   static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
   static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
   static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
   /**
    * The pattern for this id is just "{0} {1}", so its output is the two arguments joined by one
    * space with no Turkish text. MSG_MESSAGE (WSS0046) has the same shape. MSG_WS_DESCRIPTOR,
    * MSG_EXCEPTION and WARNING_MESSAGE, CONFIG_MESSAGE and SEVERE_MESSAGE are a bare "{0}" that
    * shows their single argument as given.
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
    * From here on the names drop the MSG_ prefix, but the ids continue the WSS numbering without a
    * gap, starting at WSS0053. Callers must use each name exactly as it is spelled here.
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
    * The three parser ids, WSS0073 to WSS0075, map to patterns with identical Turkish text and one
    * placeholder. The pattern text alone does not tell a warning from an error or a fatal error,
    * so only the id or whatever the caller logs alongside it separates them.
    */
   static final String PARSER_WARNING = "J2EE WSS0073";
   static final String PARSER_ERROR = "J2EE WSS0074";
   static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
   static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
   static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";
   /**
    * The module search ids that follow vary in arity. ALL_EJB_MODULES, EJB_ENDPOINT_PORT_FOUND,
    * ALL_WEB_MODULES and WEB_ENDPOINT_PORT_FOUND take one argument. LOOKING_FOR_EJB_MODULE and
    * LOOKING_FOR_WEB_MODULE take two, used in the order {0} then {1}.
    */
   static final String ALL_EJB_MODULES = "J2EE WSS0078";
   static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
   static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
   static final String ALL_WEB_MODULES = "J2EE WSS0081";
   static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
   static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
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
    * The pattern for this id wraps {0} in literal angle brackets and places {1} after it. For
    * example, the arguments foo and 12 yield a message that shows <foo> followed by 12.
    */
   static final String UNKNOWN_TAG = "J2EE WSS0094";
   static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
   static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
   static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
   /**
    * This is the last id, WSS0099. A new message needs a new constant with the next number and a
    * matching row in contents. A constant without a row has no text in this bundle. A second row
    * reusing an existing id replaces the first in the lookup map, because the later put into the
    * map wins.
    */
   static final String ERROR_MODELING_PORT = "J2EE WSS0098";
   static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";

   /**
    * Returns the message id to localized string table
    *
    * @return Object[][] message id to localized string table
    */
   protected Object[][] getContents() {
      // ListResourceBundle calls this when it first needs a lookup and copies each key and value
      // pair into its own map. Changes made to the array after that first load are therefore not
      // seen through this bundle. Each row must be a two-element {key, value} pair with non-null
      // members, because a null key or value makes that load fail with a NullPointerException. The
      // same array instance is returned on every call, not a copy.
      return contents;
   }

   static final Object[][] contents =
   {
      {
         MSG_SERVLET_PRE_HANDLER,
         "Konfig\u00fcrasyonu sistemde tan\u0131mlanm\u0131\u015f " +
         "servlet \u00f6n i\u015fleyicisi: {0}"
      },
      {
         MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,
         "Hata i\u015fleme s\u0131ras\u0131nda web hizmetleri y\u00f6netim " +
         "\u00f6nleyici bir istisnai hata \u00fcretti: {0}"
      },
      {
         MSG_SERVLET_REQUEST,
         "{0} ba\u011flant\u0131 noktas\u0131 i\u00e7in SOAP iste\u011fi:\n{1}"
      },
      {
         MSG_SERVLET_UNREGISTER_ERROR,
         "Web hizmeti MBeans {0} kayd\u0131 iptal edilemedi"
      },
      {
         MSG_SERVLET_EXCEPTION,
         "{0} ba\u011flant\u0131 noktas\u0131nda " +
         "istisna olu\u015ftu: {1}."
      },
      {
         MSG_SERVLET_TRACE,
         "Hata y\u0131\u011f\u0131n\u0131 izleme: {0}"
      },
      {
         MSG_EJB_PRE_HANDLER_ERROR,
         "Sistemde konfig\u00fcre edilmi\u015f " +
         "ejb \u00f6n i\u015fleyicisinde hata: {0}"
      },
      {
         MSG_SERVLET_DESTROYED,
         "JAXRPC servleti, {0} ba\u011flant\u0131 noktas\u0131 i\u00e7in " +
         "kald\u0131r\u0131ld\u0131."
      },
      {
         MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,
         "Web hizmetleri y\u00f6netim denet\u00e7isi yan\u0131t " +
         "zincirini \u00e7al\u0131\u015ft\u0131rd\u0131"
      },
      {
         MSG_SERVLET_RESPONSE,
         "{0} ba\u011flant\u0131 noktas\u0131 i\u00e7in SOAP yan\u0131t\u0131:\n{1}"
      },
      {
         MSG_ENDPOINT_FAILED_REGISTER,
         "Web hizmeti u\u00e7 noktas\u0131 ({0" +
         "}) \u00e7\u00f6z\u00fcmleme hatas\u0131"
      },
      {
         MSG_JMS_LISTENER_ERROR_INIT,
         "Jms dinleyicilerini ba\u015flatma hatas\u0131: {0}"
      },
      {
         MSG_EJB_PRE_HANDLER,
         "Konfig\u00fcrasyonu sistemde tan\u0131mlanm\u0131\u015f " +
         "ejb \u00f6n i\u015fleyicisi: {0}"
      },
      {
         MSG_SERVLET_POST_HANDLER_ERROR,
         "Sistemde konfig\u00fcre edilmi\u015f " +
         "servlet son i\u015fleyicisinde hata: {0}"
      },
      {
         MSG_SERVLET_ONEWAY,
         "Web hizmeti etkinle\u015ftirme tek y\u00f6nl\u00fc."
      },
      {
         MSG_JMS_LISTENER_RESOLVING_ENDPOINT,
         "U\u00e7 nokta konumu \u00e7\u00f6z" +
         "\u00fcl\u00fcyor :{0}"
      },
      {
         MSG_SERVLET_INITIALIZED,
         "JAXRPC servlet ba\u011flant\u0131 noktas\u0131 :{0} i\u00e7in " +
         "ba\u015flat\u0131ld\u0131."
      },
      {
         MSG_JMS_LISTENER_ERROR_PROCESSING,
         "Jms \u00fczerinden Soap mesaj\u0131 i\u015fleme hatas\u0131" +
         " :{0}"
      },
      {
         MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,
         "Web hizmetleri idare denet\u00e7isi istek " +
         "zincirini \u00e7al\u0131\u015ft\u0131rd\u0131"
      },
      {
         MSG_PRE_INVOKE_EXCEPTION,
         "\u0130\u015fleyici etkinle\u015ftirme " +
         "s\u0131ras\u0131nda hata olu\u015ftu:"
      },
      {
         MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,
         "Web hizmetleri idare denet\u00e7isi hata " +
         "zincirini \u00e7al\u0131\u015ft\u0131rd\u0131"
      },
      {
         MSG_PROCESSOR_FAULT,
         "{0} istisnai hatas\u0131 i\u00e7in hata mesaj\u0131 eklendi"
      },
      {
         MSG_SERVLET_POST_HANDLER,
         "Konfig\u00fcrasyonu sistemde tan\u0131mlanm\u0131\u015f " +
         "servlet son i\u015fleyicisi: {0}"
      },
      {
         MSG_EJB_POST_HANDLER_ERROR,
         "Sistemde konfig\u00fcre edilmi\u015f ejb son " +
         "i\u015fleyicisinde hata: {0}"
      },
      {
         MSG_SERVLET_REGISTER_ERROR,
         "U\u00e7 nokta ({0}) i\u00e7in web hizmeti " +
         "MBeans kayd\u0131 yap\u0131lamad\u0131, hata: {1}"
      },
      {
         MSG_SERVLET_IOEXCEPTION,
         "{0} ba\u011flant\u0131 noktas\u0131 i\u00e7in G/\u00c7 istisnas\u0131 olu\u015ftu: {1}."
      },
      {
         MSG_PROCESSOR_EJBSERVICE,
         "Web hizmeti bir ejb Web hizmeti"
      },
      {
         MSG_SERVLET_TESTPAGE_ERROR,
         "Test sayfas\u0131 g\u00f6r\u00fcnt\u00fclenmeye " +
         "\u00e7al\u0131\u015f\u0131l\u0131rken hata olu\u015ftu: {0}"
      },
      {
         MSG_SERVLET_PRE_HANDLER_ERROR,
         "Sistemde konfig\u00fcre edilmi\u015f servlet \u00f6n i\u015fleyicisinde hata: {0}"
      },
      {
         MSG_EJB_POST_HANDLER,
         "Konfig\u00fcrasyonu sistemde tan\u0131mlanm\u0131\u015f ejb son i\u015fleyicisi: {0}"
      },
      {
         MSG_DSNAME,
         "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"
      },
      {
         MSG_INSTANTIATING_TARGET_CLASS_ERROR,
         "{0} {1} hedef s\u0131n\u0131f yap\u0131land\u0131r\u0131c\u0131s\u0131 \u00f6rne\u011fi yaratma hatas\u0131"
      },
      {
         MSG_METHOD_INVOKED,
         "[J2EEDatabaseImplementor] y\u00f6ntemi \u00e7a\u011fr\u0131ld\u0131 {0} {1}"
      },
      {
         MSG_JNDI_LOOKUP_ERROR,
         "{0} {1} hedefinde JNDI aramas\u0131 yap\u0131l\u0131rken hata"
      },
      {
         MSG_SET_CONNECTION_ERROR1,
         "Ba\u011flant\u0131 hedefi ayarlan\u0131rken hata: {0}"
      },
      {
         MSG_SET_CONNECTION_ERROR2,
         "Ba\u011flant\u0131 hedefi ayarlan\u0131rken hata: {0} {1}"
      },
      {
         MSG_CREATE_TARGET_ERROR,
         "Hedef yarat\u0131l\u0131rken hata: {0} {1}"
      },
      {
         MSG_STACKTRACE,
         "{0} {1}"
      },
      {
         MSG_CLOSE_CONNECTION_ERROR,
         "Ba\u011flant\u0131 kapat\u0131l\u0131rken hata: {0}"
      },
      {
         MSG_TARGET,
         "[J2EEDatabaseImplementor] hedef {0} {1}"
      },
      {
         MSG_WS_DESCRIPTOR,
         "{0}"
      },
      {
         MSG_LOAD_DDS_ERROR,
         "DD'ler y\u00fcklenirken hata ortaya \u00e7\u0131kt\u0131"
      },
      {
         MSG_EXCEPTION,
         "{0}"
      },
      {
         MSG_WSDL_CHANGED,
         "Ba\u015fvurulan wsdl dosyas\u0131 de\u011fi\u015ftirildi; l\u00fctfen {0} \u00f6\u011fesini yeniden da\u011f\u0131t\u0131n"
      },
      {
         MSG_MALFORMED,
         "Hatal\u0131 \u0130stek Mesaj\u0131: {0}"
      },
      {
         MSG_MESSAGE,
         "{0} {1}"
      },
      {
         MSG_FAILED_CREATE_XSLT_TRANSFORMER,
         "xslt d\u00f6n\u00fc\u015ft\u00fcr\u00fcc\u00fcs\u00fc yarat\u0131lamad\u0131"
      },
      {
         MSG_XSLT_TRANSFORMATION_FAILED,
         "xslt d\u00f6n\u00fc\u015ft\u00fcrmesi ba\u015far\u0131s\u0131z"
      },
      {
         MSG_ERROR_CREATING_TEMPLATE,
         "\u015eablon yarat\u0131l\u0131rken hata"
      },
      {
         MSG_FAILED_LOADING_PIPELINE,
         "Web hizmetleri idare denet\u00e7isi kanal\u0131 y\u00fcklenemedi"
      },
      {
         MSG_NON_JSR109,
         "jsr109 d\u0131\u015f\u0131 \u00e7al\u0131\u015ft\u0131rma zaman\u0131"
      },
      {
         MSG_FAILED_DETERMINE_ID,
         "SOAP Mesaj\u0131ndan i\u015flem no saptanam\u0131yor."
      },
      {
         CANNOT_READ_WSDL,
         "Web hizmeti sa\u011flanam\u0131yor, WSDL {0} okunamad\u0131"
      },
      {
         MISSING_WEBSERVICESPROCESSOR,
         "Ba\u015flat\u0131lam\u0131yor, eksik WebServicesProcessor"
      },
      {
         ERROR_DESTROYING_INTERCEPTORS,
         "Engelleyicileri kald\u0131rma hatas\u0131{0}"
      },
      {
         ERROR_READING_SOAPENVELOPE,
         "SOAP mesaj\u0131 {0} okunamad\u0131"
      },
      {
         INVALID_PORT_CONFIGURATION,
         "Ge\u00e7ersiz ba\u011flant\u0131 noktas\u0131 konfig\u00fcrasyonu {0}"
      },
      {
         READING_WSM_CONFIG,
         "WSM konfig\u00fcrasyon dosyas\u0131 okunuyor."
      },
      {
         READING_WSM_CONFIG_NO_VALIDATION,
         "WSM konfig\u00fcrasyon dosyas\u0131 do\u011frulama olmadan okunuyor."
      },
      {
         WRITING_WSM_CONFIG,
         "WSM konfig\u00fcrasyon dosyas\u0131 yaz\u0131l\u0131yor."
      },
      {
         INTERNAL_JMX_ERROR,
         "Dahili JMX hatas\u0131 {0}"
      },
      {
         XML_PARSER_CONFIGUARTION_ERROR,
         "XML ayr\u0131\u015ft\u0131r\u0131c\u0131s\u0131 konfig\u00fcrasyon hatas\u0131 {0}"
      },
      {
         STARTING_WSM_CONFIG_MANAGER,
         "WSM Konfig\u00fcrasyon Y\u00f6neticisi Ba\u015flat\u0131l\u0131yor"
      },
      {
         STOPPING_WSM_CONFIG_MANAGER,
         "WSM Konfig\u00fcrasyon Y\u00f6neticisi Durduruluyor"
      },
      {
         ERROR_CREATING_DEFAULT_CONFIGUARTION,
         "{0} \u00f6nleyicisi i\u00e7in \u00f6nde\u011fer ba\u011flant\u0131 noktas\u0131 konfig\u00fcrasyonu yarat\u0131l\u0131rken hata"
      },
      {
         MISSING_PORT_INFO,
         "Hizmet i\u00e7in eksik ba\u011flant\u0131 noktas\u0131."
      },
      {
         ERROR_READING_CONFIG_FILE,
         "{0} konfig\u00fcrasyon dosyas\u0131 okuma hatas\u0131"
      },
      {
         ERROR_SERIALIZING_DEFAULT_CONFIG,
         "{0} \u00f6nde\u011fer konfig\u00fcrasyonu seriye d\u00f6n\u00fc\u015ft\u00fcrme hatas\u0131"
      },
      {
         ERROR_SERIALIZING_GLOBAL_CONFIG,
         "{0} \u00f6nleyici {1} i\u00e7in genel konfig\u00fcrasyonu seriye d\u00f6n\u00fc\u015ft\u00fcrme hatas\u0131"
      },
      {
         ERROR_SERIALIZING_CONFIG,
         "Konfig\u00fcrasyonu seriye d\u00f6n\u00fc\u015ft\u00fcrme hatas\u0131 {0}"
      },
      {
         UNRECOGNIZED_CONFIGURATION_QNAME,
         "\u00d6nleyici konfig\u00fcrasyonu tan\u0131nm\u0131yor: {0}"
      },
      {
         ERROR_WRITING_CONFIG,
         "{0} konfig\u00fcrasyon dosyas\u0131na yazma hatas\u0131"
      },
      {
         PARSER_WARNING,
         "Wsmgmt konfig\u00fcrasyon dosyas\u0131n\u0131 ayr\u0131\u015ft\u0131rma hatas\u0131 {0}"
      },
      {
         PARSER_ERROR,
         "Wsmgmt konfig\u00fcrasyon dosyas\u0131n\u0131 ayr\u0131\u015ft\u0131rma hatas\u0131 {0}"
      },
      {
         PARSER_FATAL_ERRORR,
         "Wsmgmt konfig\u00fcrasyon dosyas\u0131n\u0131 ayr\u0131\u015ft\u0131rma hatas\u0131 {0}"
      },
      {
         PORT_COMPONENT_LINK_RESOLVED,
         "port-component-link: {0} \u00e7\u00f6z\u00fcld\u00fc\u011f\u00fc ba\u011flant\u0131 noktas\u0131:  {1}"
      },
      {
         ERROR_RESOLVING_PORT_COMPONENT_LINK,
         "ba\u011flant\u0131 noktas\u0131-bile\u015fen-ba\u011flant\u0131 \u00e7\u00f6zme hatas\u0131: {0} {1}"
      },
      {
         ALL_EJB_MODULES,
         "{0} uygulamas\u0131nda t\u00fcm ejb mod\u00fclleri aran\u0131yor"
      },
      {
         EJB_ENDPOINT_PORT_FOUND,
         "ejb paketinde u\u00e7 nokta ba\u011flant\u0131 noktas\u0131 bulundu: {0}"
      },
      {
         LOOKING_FOR_EJB_MODULE,
         "Aranan ejb mod\u00fcl\u00fc: {0} arand\u0131\u011f\u0131 uygulama: {1}"
      },
      {
         ALL_WEB_MODULES,
         "{0} uygulamas\u0131ndaki t\u00fcm web mod\u00fcllerine bak\u0131l\u0131yor"
      },
      {
         WEB_ENDPOINT_PORT_FOUND,
         "{0} web paketinde u\u00e7 nokta ba\u011flant\u0131 noktas\u0131 bulundu"
      },
      {
         LOOKING_FOR_WEB_MODULE,
         "Aranan web mod\u00fcl\u00fc: {0} arand\u0131\u011f\u0131 uygulama: {1}"
      },
      {
         WARNING_MESSAGE,
         "{0}"
      },
      {
         CONFIG_MESSAGE,
         "{0}"
      },
      {
         SEVERE_MESSAGE,
         "{0}"
      },
      {
         MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
         "Tekrarlayan mesaj elimine edildi."
      },
      {
         MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
         "Yeni g\u00fcvenilir mesaj depolan\u0131yor {0}"
      },
      {
         MSG_RELIABILITY_HANDLER_INIT,
         "G\u00fcvenilirlik-\u00d6nleyici ba\u015flat\u0131ld\u0131"
      },
      {
         MSG_RELIABILITY_HANDLER_DESTROY,
         "G\u00fcvenilirlik-\u00d6nleyici ba\u015flat\u0131ld\u0131"
      },
      {
         ERROR_INVOKING_IMPL,
         "impl \u00e7a\u011f\u0131rma hatas\u0131 {0}"
      },
      {
         ERROR_CONFIGURE_PARSER,
         "Ayr\u0131\u015ft\u0131r\u0131c\u0131 konfig\u00fcre edilemedi: {0}"
      },
      {
         ERROR_PARSE_SCHEMA,
         "\u015eema ayr\u0131\u015ft\u0131r\u0131lam\u0131yor: {0}"
      },
      {
         UNKNOWN_TAG,
         "Bilinmeyen etiket: <{0}> konum: {1}"
      },
      {
         LOGGING_CLIENT_TRANSPORT,
         "Hizmet-ba\u015fvuru {0} i\u00e7in istemci ta\u015f\u0131mas\u0131 {1} g\u00fcnl\u00fc\u011f\u00fcne kaydediliyor"
      },
      {
         READING_CLIENT_WSM_CONFIG,
         "\u0130stemci WSM konfig\u00fcrasyon dosyas\u0131 okunuyor."
      },
      {
         ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION,
         "{0} \u00f6nleyicisi i\u00e7in istemci ba\u011flant\u0131 noktas\u0131 \u00f6nde\u011feri konfig\u00fcrasyonu yarat\u0131l\u0131rken hata olu\u015ftu"
      },
      {
         ERROR_MODELING_PORT,
         "{0} ba\u011flant\u0131 noktas\u0131 bu test sayfas\u0131 i\u00e7in modellenemiyor: {1}"
      },
      {
         ERROR_MODELING_OPERATION,
         "{0} i\u015flemi bu test sayfas\u0131 i\u00e7in modellenemiyor: {1}"
      }
   };
}
