/*
 * Supplies the Hebrew text for the server's web-service log and error messages, as a resource
 * bundle that Java's locale lookup selects for the language code iw. Each message has a constant
 * holding its code, "J2EE WSS" plus four digits, and one row in the contents table pairing that
 * code with a message pattern. Callers pass a code to the bundle and receive the matching pattern,
 * whose numbered placeholders they fill with their own values. The table is the only state; the
 * inherited ListResourceBundle machinery reads it through getContents when a lookup first needs
 * it.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * Subclassing ListResourceBundle means the class only has to return the key/value table; the
 * inherited getString and getObject do the lookup. The "_iw" suffix is what ties it to Hebrew:
 * ResourceBundle.getBundle appends locale suffixes to the base name ServerMessageBundle, so a
 * request for a Hebrew locale can land here, while other locales go to other suffixed classes or
 * the base class. A key missing from this table is then looked up in the parent bundle chosen by
 * that mechanism, so an untranslated code can still resolve to text from another locale.
 */
public class ServerMessageBundle_iw
        extends ListResourceBundle {
    /**
     * The codes run from WSS0001 upward, with no gaps and no repeats across both groups of
     * constants, and each one appears in exactly one row of contents. The constants are
     * package-private compile-time constants, so other classes in this package copy the string
     * values into their own class files when compiled. Changing a value therefore needs those
     * classes recompiled too, and the same code has to stay in step with any other locale bundles
     * that share these keys.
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
     * This pattern and the ones for MSG_METHOD_INVOKED and MSG_TARGET carry a bracketed tag that
     * stays in Latin script, so all four placeholders here are filled in positional order {0} to
     * {3}. A caller that passes fewer arguments leaves the extra placeholders unfilled when
     * formatted with java.text.MessageFormat.
     */
    static final String MSG_DSNAME = "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * Several codes, this one included, map to patterns that hold only placeholders, so the text
     * shown comes entirely from the arguments. For example, formatting "{0} {1}" with the values
     * "boom" and "trace" yields "boom trace". These rows keep a stable code on log lines even
     * where there is nothing to translate.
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
     * The constants from here on drop the MSG_ prefix but continue the same code sequence,
     * starting at WSS0053 right after WSS0052. A new message should take the next unused number,
     * WSS0100, so that no two keys in contents collide.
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
     * These three codes point to the same Hebrew pattern. The bundle does not tell them apart by
     * text, only by key, so whatever difference a caller makes between them comes from which code
     * it picks.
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
     * Like MSG_EXCEPTION and MSG_WS_DESCRIPTOR, these three map to a bare "{0}". Their code is the
     * only part that varies between them, and the first argument supplies the whole message.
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
    static final String UNKNOWN_TAG = "J2EE WSS0094";
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";
    
    /**
     * Each row is a two-element array: a constant's code as the key and a Hebrew pattern as the
     * value. The placeholders follow java.text.MessageFormat syntax; for MSG_SERVLET_REQUEST,
     * formatting with a port name "p" and an envelope "<e/>" puts "p" where {0} is and "<e/>"
     * after the "\n " break. In that syntax a single apostrophe starts quoted text, so a literal
     * apostrophe added to a pattern must be doubled. ListResourceBundle copies the rows into its
     * own lookup map, so row order does not affect lookup; a null key or value in any row makes
     * that load throw NullPointerException, and a key listed twice keeps only one of its texts.
     */
    static final Object[][] contents =
        {
        {MSG_SERVLET_PRE_HANDLER,"קדם-מזהה ייחודי של servlet מוגדר מערכת: {0}"}
        ,{MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,"webservices management interceptor יצר חריג במהלך טיפול בתקלה: {0}"}
        ,{MSG_SERVLET_REQUEST,"בקשת SOAP ליציאה: {0} היא:\n {1}"}
        ,{MSG_SERVLET_UNREGISTER_ERROR,"נכשל ביטול רישום web service MBeans {0}"}
        ,{MSG_SERVLET_EXCEPTION,"אירע חריג עבור יציאה: {0}: {1}."}
        ,{MSG_SERVLET_TRACE,"Stack Trace של השגיאה: {0}"}
        ,{MSG_EJB_PRE_HANDLER_ERROR,"שגיאה בקדם-מזהה ייחודי ejb המוגדר במערכת: {0}"}
        ,{MSG_SERVLET_DESTROYED,"servlet JAXRPC הושמד עבור יציאה: {0}."}
        ,{MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,"webservices management interceptor הריץ את שרשרת התגובות"}
        ,{MSG_SERVLET_RESPONSE,"תגובת SOAP עבור יציאה: {0} היא:\n {1}"}
        ,{MSG_ENDPOINT_FAILED_REGISTER,"שגיאה בפתרון נקודת הסיום של webservice:{0}"}
        ,{MSG_JMS_LISTENER_ERROR_INIT,"שגיאה באתחול jms listeners: {0}"}
        ,{MSG_EJB_PRE_HANDLER,"קדם-מזהה ייחודי ל-ejb מוגדר מערכת: {0}"}
        ,{MSG_SERVLET_POST_HANDLER_ERROR,"שגיאה באחרי-מזהה ייחודי של servlet מוגדר מערכת:{0}"}
        ,{MSG_SERVLET_ONEWAY,"הפעלת webservice הייתה חד-כיוונית."}
        ,{MSG_JMS_LISTENER_RESOLVING_ENDPOINT,"פתרון מיקום נקודת סיום: {0}"}
        ,{MSG_SERVLET_INITIALIZED,"servlet JAXRPC אותחל עבור יציאה :{0}."}
        ,{MSG_JMS_LISTENER_ERROR_PROCESSING,"שגיאה בעיבוד הודעת soap על jms :{0}"}
        ,{MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,"webservices management interceptor הריץ את שרשרת הבקשות"}
        ,{MSG_PRE_INVOKE_EXCEPTION,"שגיאה במהלך הפעלת מזהה ייחודי:"}
        ,{MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,"webservices management interceptor הריץ את שרשרת התקלות"}
        ,{MSG_PROCESSOR_FAULT,"נוספה הודעת תקלה עבור חריג {0}"}
        ,{MSG_SERVLET_POST_HANDLER,"servlet post-handler מוגדר מערכת: {0}"}
        ,{MSG_EJB_POST_HANDLER_ERROR,"שגיאה ב-ejb post-handler מוגדר מערכת: {0}"}
        ,{MSG_SERVLET_REGISTER_ERROR,"נכשל רישום web service MBeans לנקודת הסיום: {0} השגיאה היא: {1}"}
        ,{MSG_SERVLET_IOEXCEPTION,"אירע חריג קלט/פלט עבור היציאה: {0}: {1}."}
        ,{MSG_PROCESSOR_EJBSERVICE,"ה-webservice הוא ejb webservice"}
        ,{MSG_SERVLET_TESTPAGE_ERROR,"אירעה שגיאה במהלך ניסיון להציג את דף הבדיקה: {0}"}
        ,{MSG_SERVLET_PRE_HANDLER_ERROR,"שגיאה ב-ervlet pre-handler מוגדר מערכת: {0}"}
        ,{MSG_EJB_POST_HANDLER,"ejb post-handler מוגדר מערכת: {0}"}
        ,{MSG_DSNAME,"[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"}
        ,{MSG_INSTANTIATING_TARGET_CLASS_ERROR,"שגיאה באתחול מופע של constructor מחלקת יעד {0} {1}"}
        ,{MSG_METHOD_INVOKED,"הופעלה שיטת [J2EEDatabaseImplementor] {0} {1}"}
        ,{MSG_JNDI_LOOKUP_ERROR,"שגיאה בביצוע חיפוש JNDI ביעד {0} {1}"}
        ,{MSG_SET_CONNECTION_ERROR1,"שגיאה בהגדרת יעד התחברות: {0}"}
        ,{MSG_SET_CONNECTION_ERROR2,"שגיאה בהגדרת יעד חיבור: {0} {1}"}
        ,{MSG_CREATE_TARGET_ERROR,"שגיאה ביצירת יעד: {0} {1}"}
        ,{MSG_STACKTRACE,"{0} {1}"}
        ,{MSG_CLOSE_CONNECTION_ERROR,"שגיאה בסגירת חיבור: {0}"}
        ,{MSG_TARGET,"יעד [J2EEDatabaseImplementor] {0} {1}"}
        ,{MSG_WS_DESCRIPTOR,"{0}"}
        ,{MSG_LOAD_DDS_ERROR,"אירעה שגיאה בעת טעינת ה-DDs"}
        ,{MSG_EXCEPTION,"{0}"}
        ,{MSG_WSDL_CHANGED,"קובץ wsdl בהפניה השתנה: יש לפרוס מחדש {0}"}
        ,{MSG_MALFORMED,"הודעת בקשה לא תקינה: {0}"}
        ,{MSG_MESSAGE,"{0} {1}"}
        ,{MSG_FAILED_CREATE_XSLT_TRANSFORMER,"אין אפשרות ליצור xslt transformer"}
        ,{MSG_XSLT_TRANSFORMATION_FAILED,"טרנספורמציית xslt נכשלה"}
        ,{MSG_ERROR_CREATING_TEMPLATE,"שגיאה ביצירת התבנית"}
        ,{MSG_FAILED_LOADING_PIPELINE,"אי אפשר לטעון את ה-webservices management interceptor pipeline"}
        ,{MSG_NON_JSR109,"זמן ריצה לא jsr109"}
        ,{MSG_FAILED_DETERMINE_ID,"אי אפשר לקבוע זיהוי פעולה מהודעת SOAP"}
        ,{CANNOT_READ_WSDL,"אי אפשר השמיש שירות אינרטנט. לא ניתן לקרוא את WSDL {0}"}
        ,{MISSING_WEBSERVICESPROCESSOR,"אי אפשר לאתחל, חסר WebServicesProcessor"}
        ,{ERROR_DESTROYING_INTERCEPTORS,"שגיאה בהשמדת interceptors {0}"}
        ,{ERROR_READING_SOAPENVELOPE,"אי אפשר לקרוא הודעת SOAP {0}"}
        ,{INVALID_PORT_CONFIGURATION,"תצורת יציאה לא תקפה {0}"}
        ,{READING_WSM_CONFIG,"מתבצעת קריאת קובץ תצורה WSM."}
        ,{READING_WSM_CONFIG_NO_VALIDATION,"מתבצעת קריאת קובץ תצורה WSM ללא אימות."}
        ,{WRITING_WSM_CONFIG,"מתבצעת כתיבת קובץ תצורה WSM."}
        ,{INTERNAL_JMX_ERROR,"שגיאה פנימית של JMX {0}"}
        ,{XML_PARSER_CONFIGUARTION_ERROR,"שגיאת תצורה של XML parser {0}"}
        ,{STARTING_WSM_CONFIG_MANAGER,"הפעלת מנהל תצורה של WSM"}
        ,{STOPPING_WSM_CONFIG_MANAGER,"עצירת מנהל תצורה של WSM"}
        ,{ERROR_CREATING_DEFAULT_CONFIGUARTION,"שגיאה ביצירת תצורה של יציאת ברירת מחדל עבור interceptor {0}"}
        ,{MISSING_PORT_INFO,"חסרים נתוני יציאה עבור השירות"}
        ,{ERROR_READING_CONFIG_FILE,"שגיאה בקריאת קובץ תצורה {0}"}
        ,{ERROR_SERIALIZING_DEFAULT_CONFIG,"שגיאה בהפיכת תצורת ברירת מחדל לסדרתית {0}"}
        ,{ERROR_SERIALIZING_GLOBAL_CONFIG,"שגיאה בהפיכה לסדרתית של התצורה הגלובלית עבור interceptor {0} {1}"}
        ,{ERROR_SERIALIZING_CONFIG,"שגיאה בהפיכה לסדרתית של תצורה {0}"}
        ,{UNRECOGNIZED_CONFIGURATION_QNAME,"תצורת interceptor לא מוכרת: {0}"}
        ,{ERROR_WRITING_CONFIG,"שגיאה בכתיבת קובץ תצורה {0}"}
        ,{PARSER_WARNING,"שגיאה בניתוח קובץ תצורה wsmgmt {0}"}
        ,{PARSER_ERROR,"שגיאה בניתוח קובץ תצורה wsmgmt {0}"}
        ,{PARSER_FATAL_ERRORR,"שגיאה בניתוח קובץ תצורה wsmgmt {0}"}
        ,{PORT_COMPONENT_LINK_RESOLVED,"קישור-יציאה-רכיב: {0} נפתר ליציאה: {1}"}
        ,{ERROR_RESOLVING_PORT_COMPONENT_LINK,"שגיאה בפתרון קישור-יציאה-רכיב: {0} {1}"}
        ,{ALL_EJB_MODULES,"חיפוש בכל מודולי ejb ביישום: {0}"}
        ,{EJB_ENDPOINT_PORT_FOUND,"יציאת נקודת סיום נמצאה במארז ejb: {0}"}
        ,{LOOKING_FOR_EJB_MODULE,"חיפוש מודול ejb: {0} ביישום: {1}"}
        ,{ALL_WEB_MODULES,"חיפוש בכל מודולי אינטרנט ביישום: {0}"}
        ,{WEB_ENDPOINT_PORT_FOUND,"יציאת נקודת סיום נמצאה במארז אינטרנט: {0}"}
        ,{LOOKING_FOR_WEB_MODULE,"חיפוש מודול אינטרנט: {0} ביישום: {1}"}
        ,{WARNING_MESSAGE,"{0}"}
        ,{CONFIG_MESSAGE,"{0}"}
        ,{SEVERE_MESSAGE,"{0}"}
        ,{MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,"הודעה כפולה הוסרה"}
        ,{MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,"מתבצע אחסון הודעה מאובטחת חדשה {0}"}
        ,{MSG_RELIABILITY_HANDLER_INIT,"Reliability Interceptor אותחל"}
        ,{MSG_RELIABILITY_HANDLER_DESTROY,"Reliability Interceptor אותחל"}
        ,{ERROR_INVOKING_IMPL,"שגיאה בהפעלת impl {0}"}
        ,{ERROR_CONFIGURE_PARSER,"אי אפשר להגדיר parser: {0}"}
        ,{ERROR_PARSE_SCHEMA,"אי אפשר לנתח סכמה: {0}"}
        ,{UNKNOWN_TAG,"תווית לא ידועה <{0}> ב-{1}"}
        ,{LOGGING_CLIENT_TRANSPORT,"רישום תעבורת לקוח עבור service-ref {0} ליומן {1}"}
        ,{READING_CLIENT_WSM_CONFIG,"מתבצעת קריאת קובץ תצורת WSM של לקוח."}
        ,{ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION,"שגיאה ביצירת תצורה של יציאת ברירת מחדל ללקוח עבור interceptor {0}"}
        ,{ERROR_MODELING_PORT,"לא ניתן ליצור מודל יציאה {0} עבור דף הבדיקה: {1}"}
        ,{ERROR_MODELING_OPERATION,"לא ניתן ליצור מודל פעולה {0} עבור דף הבדיקה: {1}"}
        };

    /**
     * The inherited ListResourceBundle code calls this method when it builds its lookup map, not
     * on every getString call. It returns the shared static table itself rather than building a
     * new one, so every instance of this bundle is backed by the same rows. Anything that changed
     * an entry of this array would also change what later loads of the bundle see.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
