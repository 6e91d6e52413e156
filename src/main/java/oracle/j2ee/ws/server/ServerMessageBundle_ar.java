/*
 * Supplies the Arabic-locale text for the server's log and error messages as a ListResourceBundle.
 * Each constant holds a lookup key made of "J2EE WSS" plus a four-digit number, and the contents
 * table pairs each key with its Arabic template. getContents hands that table to the
 * ListResourceBundle machinery, which turns it into a key-to-text map the first time a message is
 * looked up in this bundle. Callers in this package refer to the constants rather than spelling
 * out keys, so a key value and its row in the table must be changed together. Templates carry
 * indexed placeholders such as {0} and {1} that the caller fills in after lookup.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for the base name
 * oracle.j2ee.ws.server.ServerMessageBundle when the requested locale is Arabic, creating it
 * through the implicit public no-argument constructor. If a key is absent here, the lookup moves
 * on to the parent bundle chain, and a MissingResourceException is thrown only when no bundle in
 * that chain has the key.
 */
public class ServerMessageBundle_ar extends ListResourceBundle {
    /**
     * The keys are package-private compile-time constants, so their string values are copied into
     * calling classes when those are compiled, and changing a value here also means recompiling
     * the callers. Keys run from WSS0001 to WSS0099 with no repeats. That matters because
     * ListResourceBundle puts the rows into a map, and a repeated key would keep only the later
     * row's text.
     */
    static final java.lang.String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final java.lang.String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
    /**
     * The template takes the port as {0} and the SOAP request as {1}, and {1} begins on its own
     * line after a newline and a space. For example, the arguments ("EchoPort", "<env:Envelope/>")
     * put the port on the first line and the envelope on the second.
     */
    static final java.lang.String MSG_SERVLET_REQUEST = "J2EE WSS0003";
    static final java.lang.String MSG_SERVLET_UNREGISTER_ERROR = "J2EE WSS0004";
    static final java.lang.String MSG_SERVLET_EXCEPTION = "J2EE WSS0005";
    static final java.lang.String MSG_SERVLET_TRACE = "J2EE WSS0006";
    static final java.lang.String MSG_EJB_PRE_HANDLER_ERROR = "J2EE WSS0007";
    static final java.lang.String MSG_SERVLET_DESTROYED = "J2EE WSS0008";
    static final java.lang.String MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE = "J2EE WSS0009";
    /**
     * Same layout as the request template, except that no space follows the newline, so the SOAP
     * response in {1} starts flush at the beginning of the second line.
     */
    static final java.lang.String MSG_SERVLET_RESPONSE = "J2EE WSS0010";
    static final java.lang.String MSG_ENDPOINT_FAILED_REGISTER = "J2EE WSS0011";
    /**
     * The JMS listener messages report initialisation and processing failures, each with the error
     * in {0}; WSS0016 instead names the endpoint being resolved.
     */
    static final java.lang.String MSG_JMS_LISTENER_ERROR_INIT = "J2EE WSS0012";
    static final java.lang.String MSG_EJB_PRE_HANDLER = "J2EE WSS0013";
    static final java.lang.String MSG_SERVLET_POST_HANDLER_ERROR = "J2EE WSS0014";
    static final java.lang.String MSG_SERVLET_ONEWAY = "J2EE WSS0015";
    static final java.lang.String MSG_JMS_LISTENER_RESOLVING_ENDPOINT = "J2EE WSS0016";
    static final java.lang.String MSG_SERVLET_INITIALIZED = "J2EE WSS0017";
    static final java.lang.String MSG_JMS_LISTENER_ERROR_PROCESSING = "J2EE WSS0018";
    static final java.lang.String MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST = "J2EE WSS0019";
    /**
     * This template has no placeholder and ends in a colon followed by a space, so it shows no
     * detail unless the caller appends the detail to the formatted text itself.
     */
    static final java.lang.String MSG_PRE_INVOKE_EXCEPTION = "J2EE WSS0020";
    static final java.lang.String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT = "J2EE WSS0021";
    static final java.lang.String MSG_PROCESSOR_FAULT = "J2EE WSS0022";
    static final java.lang.String MSG_SERVLET_POST_HANDLER = "J2EE WSS0023";
    static final java.lang.String MSG_EJB_POST_HANDLER_ERROR = "J2EE WSS0024";
    static final java.lang.String MSG_SERVLET_REGISTER_ERROR = "J2EE WSS0025";
    /**
     * The I/O template follows the same two-argument pattern as WSS0005: the port in {0}, then the
     * exception in {1}, ending with a period.
     */
    static final java.lang.String MSG_SERVLET_IOEXCEPTION = "J2EE WSS0026";
    static final java.lang.String MSG_PROCESSOR_EJBSERVICE = "J2EE WSS0027";
    static final java.lang.String MSG_SERVLET_TESTPAGE_ERROR = "J2EE WSS0028";
    static final java.lang.String MSG_SERVLET_PRE_HANDLER_ERROR = "J2EE WSS0029";
    static final java.lang.String MSG_EJB_POST_HANDLER = "J2EE WSS0030";
    /**
     * The database-implementor messages (WSS0031, WSS0033 and WSS0040) begin with the literal tag
     * [J2EEDatabaseImplementor], which the Arabic text keeps in Latin script. WSS0031 expects four
     * arguments, {0} to {3}, separated by single spaces.
     */
    static final java.lang.String MSG_DSNAME = "J2EE WSS0031";
    static final java.lang.String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final java.lang.String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final java.lang.String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    /**
     * The two connection-error keys differ only in argument count: WSS0035 formats one argument
     * and WSS0036 formats two, so a caller should pick the key that matches the arguments it
     * holds.
     */
    static final java.lang.String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final java.lang.String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final java.lang.String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * This key and several others (WSS0041, WSS0043, WSS0046, WSS0084 to WSS0086) have no Arabic
     * text at all. They only echo their arguments, so the caller's text appears unchanged. For
     * example, "{0} {1}" with ("a", "b") yields "a b".
     */
    static final java.lang.String MSG_STACKTRACE = "J2EE WSS0038";
    static final java.lang.String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
    static final java.lang.String MSG_TARGET = "J2EE WSS0040";
    static final java.lang.String MSG_WS_DESCRIPTOR = "J2EE WSS0041";
    /**
     * These load and XSLT messages (WSS0042 and WSS0047 to WSS0049) are fixed sentences with no
     * placeholders, so any arguments passed with them do not appear in the result.
     */
    static final java.lang.String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
    static final java.lang.String MSG_EXCEPTION = "J2EE WSS0043";
    static final java.lang.String MSG_WSDL_CHANGED = "J2EE WSS0044";
    static final java.lang.String MSG_MALFORMED = "J2EE WSS0045";
    static final java.lang.String MSG_MESSAGE = "J2EE WSS0046";
    static final java.lang.String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";
    static final java.lang.String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";
    static final java.lang.String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";
    static final java.lang.String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";
    static final java.lang.String MSG_NON_JSR109 = "J2EE WSS0051";
    static final java.lang.String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";
    /**
     * From here on the constant names drop the MSG_ prefix, but the keys continue the same
     * numbered sequence in the same bundle and are looked up the same way.
     */
    static final java.lang.String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final java.lang.String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
    static final java.lang.String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
    static final java.lang.String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
    static final java.lang.String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
    /**
     * The WSM configuration-file messages for reading, reading without validation, writing, and
     * starting or stopping the manager are fixed sentences without placeholders.
     */
    static final java.lang.String READING_WSM_CONFIG = "J2EE WSS0058";
    static final java.lang.String READING_WSM_CONFIG_NO_VALIDATION = "J2EE WSS0059";
    static final java.lang.String WRITING_WSM_CONFIG = "J2EE WSS0060";
    static final java.lang.String INTERNAL_JMX_ERROR = "J2EE WSS0061";
    static final java.lang.String XML_PARSER_CONFIGUARTION_ERROR = "J2EE WSS0062";
    static final java.lang.String STARTING_WSM_CONFIG_MANAGER = "J2EE WSS0063";
    static final java.lang.String STOPPING_WSM_CONFIG_MANAGER = "J2EE WSS0064";
    static final java.lang.String ERROR_CREATING_DEFAULT_CONFIGUARTION = "J2EE WSS0065";
    static final java.lang.String MISSING_PORT_INFO = "J2EE WSS0066";
    static final java.lang.String ERROR_READING_CONFIG_FILE = "J2EE WSS0067";
    static final java.lang.String ERROR_SERIALIZING_DEFAULT_CONFIG = "J2EE WSS0068";
    /**
     * Unlike the neighbouring serialization messages, which take one argument, this template takes
     * two: {0} appears before the Arabic word for interceptor and {1} after it.
     */
    static final java.lang.String ERROR_SERIALIZING_GLOBAL_CONFIG = "J2EE WSS0069";
    static final java.lang.String ERROR_SERIALIZING_CONFIG = "J2EE WSS0070";
    static final java.lang.String UNRECOGNIZED_CONFIGURATION_QNAME = "J2EE WSS0071";
    static final java.lang.String ERROR_WRITING_CONFIG = "J2EE WSS0072";
    /**
     * The warning, error and fatal-error parser keys are separate entries, so a log reader can
     * tell them apart by key even though their Arabic templates read alike. Each puts the parser
     * detail in {0}.
     */
    static final java.lang.String PARSER_WARNING = "J2EE WSS0073";
    static final java.lang.String PARSER_ERROR = "J2EE WSS0074";
    static final java.lang.String PARSER_FATAL_ERRORR = "J2EE WSS0075";
    /**
     * {0} is the port-component-link value and {1} is the port it resolved to. WSS0077 reports a
     * failed resolution, with the link and the error in that order.
     */
    static final java.lang.String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
    static final java.lang.String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";
    /**
     * The module-search messages use two shapes. The ALL_ keys take only the application in {0},
     * while the LOOKING_FOR_ keys take the module name in {0} and the application in {1}. The
     * ENDPOINT_PORT_FOUND keys take the port in {0}.
     */
    static final java.lang.String ALL_EJB_MODULES = "J2EE WSS0078";
    static final java.lang.String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
    static final java.lang.String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
    static final java.lang.String ALL_WEB_MODULES = "J2EE WSS0081";
    static final java.lang.String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
    static final java.lang.String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";
    static final java.lang.String WARNING_MESSAGE = "J2EE WSS0084";
    static final java.lang.String CONFIG_MESSAGE = "J2EE WSS0085";
    static final java.lang.String SEVERE_MESSAGE = "J2EE WSS0086";
    /**
     * The reliability messages report a dropped duplicate, storage of a new reliable message with
     * its identifier or detail in {0}, and the interceptor's init and destroy events.
     */
    static final java.lang.String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    static final java.lang.String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final java.lang.String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final java.lang.String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
    static final java.lang.String ERROR_INVOKING_IMPL = "J2EE WSS0091";
    static final java.lang.String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final java.lang.String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
    /**
     * {0} is placed inside angle brackets and {1} names the place where the tag was found. For
     * example, ("foo", "config.xml") renders as <foo> inside the Arabic sentence, followed by
     * config.xml.
     */
    static final java.lang.String UNKNOWN_TAG = "J2EE WSS0094";
    /**
     * {0} is the service-ref whose client transport is being saved and {1} is the archive it is
     * saved to.
     */
    static final java.lang.String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    static final java.lang.String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final java.lang.String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    /**
     * For both modelling failures, {0} is the port or operation name and {1} follows the Arabic
     * reference to the test page, after a space and a colon.
     */
    static final java.lang.String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final java.lang.String ERROR_MODELING_OPERATION = "J2EE WSS0099";

    /**
     * Each row is a two-element pair: the key constant first, then its template. Row order does
     * not affect lookup because the rows go into a map. ListResourceBundle rejects a row whose key
     * or value is null with a NullPointerException, and a key that is not a String fails with a
     * ClassCastException when the map is built.
     */
    static final Object[][] contents = {
        {MSG_SERVLET_PRE_HANDLER, "مرجع مسبق لبريمج خادم تم تكوينه وفقًا للنظام: {0}"},
        {MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION, "قام webservices management interceptor بإنشاء استثناء أثناء معالجة الخطأ: {0}"},
        {MSG_SERVLET_REQUEST, "طلب SOAP للمنفذ: {0} هو:\n {1}"},
        {MSG_SERVLET_UNREGISTER_ERROR, "فشل إلغاء تسجيل MBeans الخاص بخدمة الويب {0}"},
        {MSG_SERVLET_EXCEPTION, "حدث استثناء للمنفذ: {0}: {1}."},
        {MSG_SERVLET_TRACE, "تتبع كومة الأخطاء: {0}"},
        {MSG_EJB_PRE_HANDLER_ERROR, "حدث خطأ في مرجع ejb المسبق الذي تم تكوينه للنظام: {0}"},
        {MSG_SERVLET_DESTROYED, "تم إتلاف بريمج خادم JAXRPC للمنفذ: {0}."},
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE, "قام webservices management interceptor بتشغيل سلسلة الاستجابة"},
        {MSG_SERVLET_RESPONSE, "استجابة SOAP للمنفذ: {0} هي:\n{1}"},
        {MSG_ENDPOINT_FAILED_REGISTER, "حدث خطأ أثناء تحليل نقطة انتهاء webservice: {0}"},
        {MSG_JMS_LISTENER_ERROR_INIT, "حدث خطأ أثناء تهيئة مستمعي jms: {0}"},
        {MSG_EJB_PRE_HANDLER, "مرجع ejb مسبق تم تكوينه وفقًا للنظام: {0}"},
        {MSG_SERVLET_POST_HANDLER_ERROR, "حدث خطأ في مرجع ejb اللاحق الذي تم تكوينه للنظام: {0}"},
        {MSG_SERVLET_ONEWAY, "تم استدعاء خدمة الويب في اتجاه واحد."},
        {MSG_JMS_LISTENER_RESOLVING_ENDPOINT, "تحديد موقع نقطة الانتهاء :{0}"},
        {MSG_SERVLET_INITIALIZED, "تمت تهيئة بريمج خادم JAXRPC للمنفذ: {0}."},
        {MSG_JMS_LISTENER_ERROR_PROCESSING, "حدث خطأ أثناء معالجة رسالة soap على jms :{0}"},
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST, "قام webservices management interceptor بتشغيل سلسلة الطلب"},
        {MSG_PRE_INVOKE_EXCEPTION, "حدث خطأ أثناء استدعاء المرجع: "},
        {MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT, "قام webservices management interceptor بتشغيل سلسلة الخطأ"},
        {MSG_PROCESSOR_FAULT, "تم إدراج الرسالة الخاطئة للاستثناء {0}"},
        {MSG_SERVLET_POST_HANDLER, "مرجع ejb لاحق لبريمج خادم تم تكوينه وفقًا للنظام: {0}"},
        {MSG_EJB_POST_HANDLER_ERROR, "حدث خطأ في مرجع ejb اللاحق الذي تم تكوينه للنظام: {0}"},
        {MSG_SERVLET_REGISTER_ERROR, "فشل تسجيل MBeans الخاصة بخدمة الويب لنقطة الانتهاء: {0} الخطأ هو: {1}"},
        {MSG_SERVLET_IOEXCEPTION, "حدث استثناء مدخلات/مخرجات للمنفذ: {0}: {1}."},
        {MSG_PROCESSOR_EJBSERVICE, "خدمة الويب هي خدمة ويب ejb"},
        {MSG_SERVLET_TESTPAGE_ERROR, "حدث خطأ أثناء محاولة عرض صفحة الاختبار: {0}"},
        {MSG_SERVLET_PRE_HANDLER_ERROR, "حدث خطأ في المرجع المسبق لبريمج النظام الذي تم تكوينه: {0}"},
        {MSG_EJB_POST_HANDLER, "مرجع ejb لاحق تم تكوينه وفقًا للنظام: {0}"},
        {MSG_DSNAME, "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
        {MSG_INSTANTIATING_TARGET_CLASS_ERROR, "حدث خطأ أثناء تهيئة مكون الطبقة الهدف {0} {1}"},
        {MSG_METHOD_INVOKED, "تم استدعاء الأسلوب [J2EEDatabaseImplementor] {0} {1}"},
        {MSG_JNDI_LOOKUP_ERROR, "حدث خطأ أثناء القيام بالبحث عن JNDI على الهدف {0} {1}"},
        {MSG_SET_CONNECTION_ERROR1, "حدث خطأ أثناء تعيين هدف الاتصال: {0}"},
        {MSG_SET_CONNECTION_ERROR2, "حدث خطأ أثناء تعيين هدف الاتصال: {0} {1}"},
        {MSG_CREATE_TARGET_ERROR, "حدث خطأ أثناء تكوين الهدف: {0} {1}"},
        {MSG_STACKTRACE, "{0} {1}"},
        {MSG_CLOSE_CONNECTION_ERROR, "حدث خطأ أثناء إغلاق الاتصال: {0}"},
        {MSG_TARGET, "هدف [J2EEDatabaseImplementor] {0} {1}"},
        {MSG_WS_DESCRIPTOR, "{0}"},
        {MSG_LOAD_DDS_ERROR, "حدث خطأ أثناء تحميل DDs"},
        {MSG_EXCEPTION, "{0}"},
        {MSG_WSDL_CHANGED, "تم تغيير ملف wsdl المشار إليه، الرجاء إعادة توزيع {0}"},
        {MSG_MALFORMED, "رسالة الطلب التي تم تكوينها بشكل سيء: {0}"},
        {MSG_MESSAGE, "{0} {1}"},
        {MSG_FAILED_CREATE_XSLT_TRANSFORMER, "لا يمكن تكوين محول xslt"},
        {MSG_XSLT_TRANSFORMATION_FAILED, "فشل تحويل xslt"},
        {MSG_ERROR_CREATING_TEMPLATE, "حدث خطأ أثناء تكوين القالب"},
        {MSG_FAILED_LOADING_PIPELINE, "غير قادر على تحميل خط توجيه webservices management interceptor"},
        {MSG_NON_JSR109, "وقت تشغيل non jsr109"},
        {MSG_FAILED_DETERMINE_ID, "غير قادر على تحديد معرف العملية من رسالة SOAP."},
        {CANNOT_READ_WSDL, "غير قادر على إعداد خدمة الويب، لا يمكن قراءة WSDL {0}"},
        {MISSING_WEBSERVICESPROCESSOR, "غير قادر على التهيئة، WebServicesProcessor مفقود"},
        {ERROR_DESTROYING_INTERCEPTORS, "حدث خطأ أثناء إتلاف الاعتراضات {0}"},
        {ERROR_READING_SOAPENVELOPE, "غير قادر على قراءة رسالة SOAP {0}"},
        {INVALID_PORT_CONFIGURATION, "تكوين المنفذ غير صالح {0}"},
        {READING_WSM_CONFIG, "قراءة ملف تكوين WSM."},
        {READING_WSM_CONFIG_NO_VALIDATION, "قراءة ملف تكوين WSM دون تدقيق."},
        {WRITING_WSM_CONFIG, "كتابة ملف تكوين WSM."},
        {INTERNAL_JMX_ERROR, "خطأ JMX داخلي {0}"},
        {XML_PARSER_CONFIGUARTION_ERROR, "خطأ تكوين محلل XML اللغوي {0}"},
        {STARTING_WSM_CONFIG_MANAGER, "بدء مدير تكوين WSM"},
        {STOPPING_WSM_CONFIG_MANAGER, "إيقاف مدير تكوين WSM"},
        {ERROR_CREATING_DEFAULT_CONFIGUARTION, "حدث خطأ أثناء تكوين المنفذ الافتراضي للاعتراض {0}"},
        {MISSING_PORT_INFO, "معلومات المنفذ مفقودة للخدمة."},
        {ERROR_READING_CONFIG_FILE, "حدث خطأ أثناء قراءة ملف التكوين {0}"},
        {ERROR_SERIALIZING_DEFAULT_CONFIG, "حدث خطأ أثناء تسلسل التكوين الافتراضي {0}"},
        {ERROR_SERIALIZING_GLOBAL_CONFIG, "حدث خطأ أثناء تسلسل التكوين العام لـ {0} الاعتراض {1}"},
        {ERROR_SERIALIZING_CONFIG, "حدث خطأ أثناء تسلسل التكوين {0}"},
        {UNRECOGNIZED_CONFIGURATION_QNAME, "تكوين اعتراض غير معروف: {0}"},
        {ERROR_WRITING_CONFIG, "حدث خطأ أثناء كتابة ملف التكوين {0}"},
        {PARSER_WARNING, "حدث خطأ أثناء تحليل ملف التكوين wsmgmt  لغويًا {0}"},
        {PARSER_ERROR, "حدث خطأ أثناء تحليل ملف التكوين wsmgmt  لغويًا {0}"},
        {PARSER_FATAL_ERRORR, "حدث خطأ أثناء تحليل ملف التكوين wsmgmt  لغويًا {0}"},
        {PORT_COMPONENT_LINK_RESOLVED, "port-component-link: تم تحليل {0} لمنفذ: {1}"},
        {ERROR_RESOLVING_PORT_COMPONENT_LINK, "حدث خطأ أثناء تحليل port-component-link: {0} {1}"},
        {ALL_EJB_MODULES, "البحث عن كل ejb-modules في التطبيق: {0}"},
        {EJB_ENDPOINT_PORT_FOUND, "تم العثور على منفذ نقطة الانتهاء في حزمة ejb : {0}"},
        {LOOKING_FOR_EJB_MODULE, "البحث عن وحدة ejb-module: {0} في التطبيق: {1}"},
        {ALL_WEB_MODULES, "البحث عن كل وحدات web-modules في التطبيق: {0}"},
        {WEB_ENDPOINT_PORT_FOUND, "تم العثور على منفذ نقطة الانتهاء في حزمة الويب : {0}"},
        {LOOKING_FOR_WEB_MODULE, "البحث عن وحدة web-module: {0} في التطبيق: {1}"},
        {WARNING_MESSAGE, "{0}"},
        {CONFIG_MESSAGE, "{0}"},
        {SEVERE_MESSAGE, "{0}"},
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "تم حذف الرسالة المكررة"},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "جاري تخزين الرسالة الجديدة الموثوق بها {0}"},
        {MSG_RELIABILITY_HANDLER_INIT, "تمت تهيئة Reliability Interceptor"},
        {MSG_RELIABILITY_HANDLER_DESTROY, "تمت تهيئة Reliability Interceptor"},
        {ERROR_INVOKING_IMPL, "حدث خطأ أثناء استدعاء التنفيذ {0}"},
        {ERROR_CONFIGURE_PARSER, "غير قادر على تكوين محلل لغوي: {0}"},
        {ERROR_PARSE_SCHEMA, "غير قادر على تحليل مخطط قاعدة البيانات لغويًا: {0}"},
        {UNKNOWN_TAG, "علامة غير معروفة <{0}> في {1}"},
        {LOGGING_CLIENT_TRANSPORT, "حفظ نقل عميل service-ref {0} إلى الأرشيف {1}"},
        {READING_CLIENT_WSM_CONFIG, "قراءة ملف تكوين WSM الخاص بالعميل."},
        {ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "حدث خطأ أثناء تكوين المنفذ الافتراضي للعميل والخاص بالاعتراض {0}"},
        {ERROR_MODELING_PORT, "غير قادر على تحديد نموذج المنفذ {0} لصفحة الاختبار : {1}"},
        {ERROR_MODELING_OPERATION, "غير قادر على تحديد نموذج العملية {0} لصفحة الاختبار : {1}"},
    };
    
    /**
     * Returns the shared static table itself rather than a copy. ListResourceBundle calls this
     * method when it builds its lookup map on first use and reads the pairs from it, so this
     * bundle's messages come only from that table.
     */
    protected java.lang.Object[][] getContents() {
        return contents;
    }
}
