/*
 * Supplies Russian text for server-side web service log and error messages, keyed by codes of the
 * form "J2EE WSS" plus a four-digit number. Each key constant below pairs with one translated
 * pattern in the contents table, and getContents hands that table to ListResourceBundle, which
 * answers lookups by key. ResourceBundle.getBundle picks this class for a Russian locale because
 * of the _ru suffix on the class name, so callers ask for the family name without the suffix.
 * Patterns carry positional placeholders such as {0} and {1}, filled with values supplied where
 * the message is logged.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; lookup by key, key enumeration and parent fallback come from
 * ListResourceBundle. A key missing here is searched for in the parent bundle that getBundle links
 * for the same family, and MissingResourceException results when no bundle in the chain has it.
 */
public class ServerMessageBundle_ru extends ListResourceBundle {

    /**
     * Keys run from "J2EE WSS0001" to "J2EE WSS0099" in declaration order, and each is distinct;
     * lookups match on these strings, not on the constant names. These static final String fields
     * are initialized with literals, so they are compile-time constants that other classes in this
     * package copy into their own bytecode. Changing a code here without recompiling those callers
     * leaves them asking for the old key.
     */
    static final String MSG_SERVLET_PRE_HANDLER = "J2EE WSS0001";
    static final String MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION = "J2EE WSS0002";
    /**
     * Takes two arguments: the port fills {0}, and the SOAP text fills {1} on a new line after the
     * "\n". For example, port "P" and body "<e/>" give the port line, then "<e/>" on the next
     * line. MSG_SERVLET_RESPONSE uses the same layout.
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
     * The pattern has no placeholder and ends in ": ". Under MessageFormat-style formatting, any
     * argument passed with this key does not appear in the result.
     */
    static final String MSG_PRE_INVOKE_EXCEPTION = "J2EE WSS0020";
    static final String MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT = "J2EE WSS0021";
    static final String MSG_PROCESSOR_FAULT = "J2EE WSS0022";
    static final String MSG_SERVLET_POST_HANDLER = "J2EE WSS0023";
    static final String MSG_EJB_POST_HANDLER_ERROR = "J2EE WSS0024";
    /**
     * Takes the endpoint in {0} and the error in {1}, while the unregister key above takes one
     * argument only.
     */
    static final String MSG_SERVLET_REGISTER_ERROR = "J2EE WSS0025";
    static final String MSG_SERVLET_IOEXCEPTION = "J2EE WSS0026";
    static final String MSG_PROCESSOR_EJBSERVICE = "J2EE WSS0027";
    static final String MSG_SERVLET_TESTPAGE_ERROR = "J2EE WSS0028";
    static final String MSG_SERVLET_PRE_HANDLER_ERROR = "J2EE WSS0029";
    static final String MSG_EJB_POST_HANDLER = "J2EE WSS0030";
    /**
     * The widest pattern in the bundle: four arguments fill {0} through {3}, separated by single
     * spaces after the fixed bracketed prefix. Under MessageFormat, a caller that passes only
     * three values gets a literal "{3}" left in the output.
     */
    static final String MSG_DSNAME = "J2EE WSS0031";
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    /**
     * The two connection-error keys differ only in arity: this one fills {0}, and the next fills
     * {0} and {1}.
     */
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * Like MSG_MESSAGE, this is a bare two-slot pattern. The output is just the two arguments
     * joined by one space, so the text has no Russian wording of its own.
     */
    static final String MSG_STACKTRACE = "J2EE WSS0038";
    static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
    static final String MSG_TARGET = "J2EE WSS0040";
    /**
     * A pass-through pattern made only of {0}, so the result is the first argument's string form
     * and this bundle adds no translation. The same holds for MSG_EXCEPTION and the three severity
     * keys further down.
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
    static final String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";
    static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";
    static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";
    static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";
    /**
     * These configuration progress messages have no placeholder, so their text stays the same
     * whatever arguments are passed.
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
    /**
     * The three parser keys map to identical Russian text, so only the key code tells apart a
     * warning, an error and a fatal error in the log.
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
     * Also pass-through patterns ({0} only), so the message that reaches the log is the caller's
     * argument unchanged.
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
    /**
     * The angle brackets are literal text around the tag name in {0}, and {1} gives where the tag
     * was found. For tag "x" and location "f" the output reads "неизвестный тэг <x> в f".
     */
    static final String UNKNOWN_TAG = "J2EE WSS0094";
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";
    /**
     * Holds one two-element row per key constant above, in the same order, with the key first and
     * its pattern second. ListResourceBundle builds its lookup map from this array on first
     * access. A row whose key repeats an earlier key therefore replaces it, and edits to the array
     * after that first access are not seen. If the patterns are formatted with
     * java.text.MessageFormat, a single quote in the text starts a quoted section and hides any
     * placeholders after it; none of the current patterns contains one.
     */
    static final Object contents[][] = {
        {
        MSG_SERVLET_PRE_HANDLER, "Настроенный системой априорный обработчик сервлетов: {0}"
    }, {
        MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION, "Перехватчик управления Web-службы сгенерировал исключение при обработке сбоя: {0}"
    }, {
        MSG_SERVLET_REQUEST, "Запрос SOAP для порта: {0} :\n{1}"
    }, {
        MSG_SERVLET_UNREGISTER_ERROR, "Сбой при отмене регистрации компонентов MBeans Web-службы {0}"
    }, {
        MSG_SERVLET_EXCEPTION, "Исключение для порта: {0}: {1}."
    }, {
        MSG_SERVLET_TRACE, "Ошибка при трассировке стека: {0}"
    }, {
        MSG_EJB_PRE_HANDLER_ERROR, "Ошибка в настроенном системой предварительном обработчике ejb: {0}"
    }, {
        MSG_SERVLET_DESTROYED, "Уничтожен сервлет JAXRPC для порта: {0}."
    }, {
        MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE, "Перехватчик управления Web-службы запустил цепочку откликов"
    }, {
        MSG_SERVLET_RESPONSE, "Отклик SOAP для порта: {0} :\n{1}"
    }, {
        MSG_ENDPOINT_FAILED_REGISTER, "Ошибка при разрешении конечной точки Web-службы:{0}"
    }, {
        MSG_JMS_LISTENER_ERROR_INIT, "Ошибка при инициализации прослушивателей jms: {0}"
    }, {
        MSG_EJB_PRE_HANDLER, "Настроенный системой априорный обработчик ejb: {0}"
    }, {
        MSG_SERVLET_POST_HANDLER_ERROR, "Ошибка в настроенном системой апостериорном обработчике сервлетов: {0}"
    }, {
        MSG_SERVLET_ONEWAY, "Вызов Web-службы был односторонним."
    }, {
        MSG_JMS_LISTENER_RESOLVING_ENDPOINT, "Разрешается местоположение конечной точки:{0}"
    }, {
        MSG_SERVLET_INITIALIZED, "Инициализирован сервлет JAXRPC для порта:{0}."
    }, {
        MSG_JMS_LISTENER_ERROR_PROCESSING, "Ошибка при обработке сообщения soap через jms :{0}"
    }, {
        MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST, "Перехватчик управления Web-службы запустил цепочку запросов"
    }, {
        MSG_PRE_INVOKE_EXCEPTION, "Ошибка при вызове обработчика: "
    }, {
        MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT, "Перехватчик управления Web-службы запустил цепочку сбоев"
    }, {
        MSG_PROCESSOR_FAULT, "Вставить сообщение о сбое для исключения {0}"
    }, {
        MSG_SERVLET_POST_HANDLER, "Настроенный системой апостериорный обработчик сервлетов: {0}"
    }, {
        MSG_EJB_POST_HANDLER_ERROR, "Ошибка в настроенном системой апостериорном обработчике ejb: {0}"
    }, {
        MSG_SERVLET_REGISTER_ERROR, "Сбой при регистрации MBeans Web-службы для конечной точки: {0} Ошибка: {1}"
    }, {
        MSG_SERVLET_IOEXCEPTION, "Исключение ввода/вывода для порта: {0}: {1}."
    }, {
        MSG_PROCESSOR_EJBSERVICE, "Данная Web-служба является Web-службой ejb"
    }, {
        MSG_SERVLET_TESTPAGE_ERROR, "Ошибка при попытке отображения пробной страницы: {0}"
    }, {
        MSG_SERVLET_PRE_HANDLER_ERROR, "Ошибка в настроенном системой априорном обработчике сервлетов: {0}"
    }, {
        MSG_EJB_POST_HANDLER, "Настроенный системой апостериорный обработчик ejb: {0}"
    }, {
        MSG_DSNAME, "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"
    }, {
        MSG_INSTANTIATING_TARGET_CLASS_ERROR, "Ошибка при создании экземпляра результирующего конструктора класса {0} {1}"
    }, {
        MSG_METHOD_INVOKED, "[J2EEDatabaseImplementor] вызван метод {0} {1}"
    }, {
        MSG_JNDI_LOOKUP_ERROR, "Ошибка при поиске JNDI для адресата {0} {1}"
    }, {
        MSG_SET_CONNECTION_ERROR1, "Ошибка при задании адресата соединения: {0}"
    }, {
        MSG_SET_CONNECTION_ERROR2, "Ошибка при задании адресата соединения: {0} {1}"
    }, {
        MSG_CREATE_TARGET_ERROR, "Ошибка при создании адресата: {0} {1}"
    }, {
        MSG_STACKTRACE, "{0} {1}"
    }, {
        MSG_CLOSE_CONNECTION_ERROR, "Ошибка при закрытии соединения: {0}"
    }, {
        MSG_TARGET, "[J2EEDatabaseImplementor] адресат {0} {1}"
    }, {
        MSG_WS_DESCRIPTOR, "{0}"
    }, {
        MSG_LOAD_DDS_ERROR, "Ошибка при загрузке DD"
    }, {
        MSG_EXCEPTION, "{0}"
    }, {
        MSG_WSDL_CHANGED, "Файл wsdl, на который дана ссылка, изменился. Повторно выполните развертывание {0}"
    }, {
        MSG_MALFORMED, "Неверно сформированное сообщение запроса: {0}"
    }, {
        MSG_MESSAGE, "{0} {1}"
    }, {
        MSG_FAILED_CREATE_XSLT_TRANSFORMER, "Невозможно создать преобразователь xslt"
    }, {
        MSG_XSLT_TRANSFORMATION_FAILED, "Сбой при преобразовании xslt"
    }, {
        MSG_ERROR_CREATING_TEMPLATE, "Ошибка при создании шаблона"
    }, {
        MSG_FAILED_LOADING_PIPELINE, "Невозможно загрузить конвейер перехватчика управления Web-службы"
    }, {
        MSG_NON_JSR109, "не время выполнения jsr109"
    }, {
        MSG_FAILED_DETERMINE_ID, "Невозможно определить идентификатор из сообщения SOAP."
    }, {
        CANNOT_READ_WSDL, "Невозможно обеспечить Web-службу, невозможно прочитать WSDL {0}"
    }, {
        MISSING_WEBSERVICESPROCESSOR, "Невозможно выполнить инициализацию, отсутствует WebServicesProcessor"
    }, {
        ERROR_DESTROYING_INTERCEPTORS, "Ошибка при разрушении перехватчиков {0}"
    }, {
        ERROR_READING_SOAPENVELOPE, "Невозможно прочитать сообщение SOAP {0}"
    }, {
        INVALID_PORT_CONFIGURATION, "Недопустимая конфигурация порта {0}"
    }, {
        READING_WSM_CONFIG, "Считывается файл конфигурации WSM."
    }, {
        READING_WSM_CONFIG_NO_VALIDATION, "Считывается файл конфигурации WSM без проверки корректности."
    }, {
        WRITING_WSM_CONFIG, "Записывается файл конфигурации WSM."
    }, {
        INTERNAL_JMX_ERROR, "Внутренняя ошибка JMX {0}"
    }, {
        XML_PARSER_CONFIGUARTION_ERROR, "Ошибка конфигурации синтаксического анализатора XML {0}"
    }, {
        STARTING_WSM_CONFIG_MANAGER, "Запускается диспетчер конфигурации WSM"
    }, {
        STOPPING_WSM_CONFIG_MANAGER, "Выполняется останов диспетчера конфигурации WSM"
    }, {
        ERROR_CREATING_DEFAULT_CONFIGUARTION, "Ошибка при создании конфигурации портов по умолчанию для перехватчика {0}"
    }, {
        MISSING_PORT_INFO, "Отсутствует информация о порте для службы."
    }, {
        ERROR_READING_CONFIG_FILE, "Ошибка чтения файла конфигурации {0}"
    }, {
        ERROR_SERIALIZING_DEFAULT_CONFIG, "Ошибка при сериализации конфигурации по умолчанию {0}"
    }, {
        ERROR_SERIALIZING_GLOBAL_CONFIG, "Ошибка при сериализации глобальной конфигурации для перехватчика {0} {1}"
    }, {
        ERROR_SERIALIZING_CONFIG, "Ошибка при сериализации конфигурации {0}"
    }, {
        UNRECOGNIZED_CONFIGURATION_QNAME, "Нераспознанная конфигурация перехватчика: {0}"
    }, {
        ERROR_WRITING_CONFIG, "Ошибка при записи файла конфигурации {0}"
    }, {
        PARSER_WARNING, "Ошибка при синтаксическом анализе файла конфигурации wsmgmt {0}"
    }, {
        PARSER_ERROR, "Ошибка при синтаксическом анализе файла конфигурации wsmgmt {0}"
    }, {
        PARSER_FATAL_ERRORR, "Ошибка при синтаксическом анализе файла конфигурации wsmgmt {0}"
    }, {
        PORT_COMPONENT_LINK_RESOLVED, "port-component-link : {0} разрешена на порт: {1}"
    }, {
        ERROR_RESOLVING_PORT_COMPONENT_LINK, "ошибка при разрешении port-component-link: {0} {1}"
    }, {
        ALL_EJB_MODULES, "просмотр всех ejb-module в приложении: {0}"
    }, {
        EJB_ENDPOINT_PORT_FOUND, "найден порт конечной точки в пакете ejb : {0}"
    }, {
        LOOKING_FOR_EJB_MODULE, "выполняется поиск ejb-module: {0} в приложении: {1}"
    }, {
        ALL_WEB_MODULES, "просмотр всех web-modules в приложении: {0}"
    }, {
        WEB_ENDPOINT_PORT_FOUND, "найден порт конечной точки в пакете Web: {0}"
    }, {
        LOOKING_FOR_WEB_MODULE, "выполняется поиск web-module: {0} в приложении: {1}"
    }, {
        WARNING_MESSAGE, "{0}"
    }, {
        CONFIG_MESSAGE, "{0}"
    }, {
        SEVERE_MESSAGE, "{0}"
    }, {
        MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "Повторяющееся сообщение было исключено"
    }, {
        MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Новое достоверное сообщение сохраняется {0}"
    }, {
        MSG_RELIABILITY_HANDLER_INIT, "Был инициализирован перехватчик надежности"
    }, {
        MSG_RELIABILITY_HANDLER_DESTROY, "Был инициализирован перехватчик надежности"
    }, {
        ERROR_INVOKING_IMPL, "Ошибка при вызове реализации {0}"
    }, {
        ERROR_CONFIGURE_PARSER, "Невозможно настроить синтаксический анализатор: {0}"
    }, {
        ERROR_PARSE_SCHEMA, "Невозможно выполнить синтаксический анализ схемы: {0}"
    }, {
        UNKNOWN_TAG, "неизвестный тэг <{0}> в {1}"
    }, {
        LOGGING_CLIENT_TRANSPORT, "Протоколируется перенос клиента для service-ref {0} в журнале {1}"
    }, {
        READING_CLIENT_WSM_CONFIG, "Считывается файл конфигурации клиента WSM."
    }, {
        ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "Ошибка при создании конфигурации портов по умолчанию клиента для перехватчика {0}"
    }, {
        ERROR_MODELING_PORT, "Невозможно смоделировать порт {0} для пробной страницы: {1}"
    }, {
        ERROR_MODELING_OPERATION, "Невозможно смоделировать операцию {0} для пробной страницы: {1}"
    }
    };

    /**
     * Returns the shared static table itself, not a copy, so every call sees the same rows.
     * ListResourceBundle calls this when it first builds its lookup. An empty array here would
     * leave every key to the parent bundle.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
