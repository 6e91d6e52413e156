/*
 * Supplies Portuguese-language texts for the server's log and error messages as a
 * java.util.ListResourceBundle. Each message is named by a package-visible String constant whose
 * value, "J2EE WSS" followed by four digits, is the bundle key. The contents table pairs every one
 * of those 99 keys with a translated pattern. Code holding a constant can pass it to the bundle's
 * getString or getObject to get the pattern back, then fill numbered placeholders such as {0} and
 * {1} itself. ListResourceBundle does all lookups through getContents, so the table is the only
 * state, and constants and rows must stay in step.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

public class ServerMessageBundle_pt extends ListResourceBundle {

    /**
     * The codes run from J2EE WSS0001 to J2EE WSS0099 with no gap or repeat across all constants
     * in this class, and each has exactly one row in contents. A new message needs the next unused
     * code and its own row. A constant with no row makes getString throw MissingResourceException
     * unless a parent bundle holds that key. These static final String literals are compile-time
     * constants that the compiler copies into every class using them, so changing a code here also
     * means recompiling those classes.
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

    // Externalized text for Database Service
    static final String MSG_DSNAME = "J2EE WSS0031";
    /**
     * Patterns in this group take up to four positional arguments. The text for MSG_DSNAME holds
     * {0} through {3} after a fixed bracketed prefix, and each placeholder is replaced by the
     * argument at that index when the pattern is formatted.
     */
    static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
    static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
    static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
    static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
    static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
    static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
    /**
     * Its text is only "{0} {1}", so formatting with "a" and "b" yields "a b": two arguments
     * joined by one space, with no translated wording.
     */
    static final String MSG_STACKTRACE = "J2EE WSS0038";
    static final String MSG_CLOSE_CONNECTION_ERROR = "J2EE WSS0039";
    static final String MSG_TARGET = "J2EE WSS0040";

    //  webservice metadata
    static final String MSG_WS_DESCRIPTOR = "J2EE WSS0041";

    /**
     * This text has no placeholder, so any arguments passed when formatting it do not appear in
     * the result.
     */
    static final String MSG_LOAD_DDS_ERROR = "J2EE WSS0042";
    /**
     * Its pattern is just "{0}", so the first argument comes out unchanged with nothing added.
     */
    static final String MSG_EXCEPTION = "J2EE WSS0043";

    static final String MSG_WSDL_CHANGED = "J2EE WSS0044";
    static final String MSG_MALFORMED = "J2EE WSS0045";

    /**
     * Like MSG_STACKTRACE, its text is "{0} {1}": two arguments separated by a single space.
     */
    static final String MSG_MESSAGE = "J2EE WSS0046";

    // xslt
    static final String MSG_FAILED_CREATE_XSLT_TRANSFORMER = "J2EE WSS0047";
    /**
     * This key and MSG_ERROR_CREATING_TEMPLATE map to fixed sentences without placeholders.
     */
    static final String MSG_XSLT_TRANSFORMATION_FAILED = "J2EE WSS0048";
    static final String MSG_ERROR_CREATING_TEMPLATE = "J2EE WSS0049";

    // pipelineloader
    static final String MSG_FAILED_LOADING_PIPELINE = "J2EE WSS0050";

    // checkruntime for JSR109
    static final String MSG_NON_JSR109 = "J2EE WSS0051";

    /**
     * The translated text for this key takes no arguments.
     */
    static final String MSG_FAILED_DETERMINE_ID = "J2EE WSS0052";

    /**
     * The text inserts the WSDL name at {0} after a fixed explanation.
     */
    static final String CANNOT_READ_WSDL = "J2EE WSS0053";
    static final String MISSING_WEBSERVICESPROCESSOR = "J2EE WSS0054";

    /**
     * The text places the interceptor detail at {0}.
     */
    static final String ERROR_DESTROYING_INTERCEPTORS = "J2EE WSS0055";

    static final String ERROR_READING_SOAPENVELOPE = "J2EE WSS0056";

    // Web Service Management config
    static final String INVALID_PORT_CONFIGURATION = "J2EE WSS0057";

    /**
     * The three WSM config texts here are fixed sentences with no placeholder.
     */
    static final String READING_WSM_CONFIG = "J2EE WSS0058";
    static final String READING_WSM_CONFIG_NO_VALIDATION = "J2EE WSS0059";
    static final String WRITING_WSM_CONFIG = "J2EE WSS0060";

    /**
     * Both this pattern and the XML parser one append their single argument at the end of the
     * sentence.
     */
    static final String INTERNAL_JMX_ERROR = "J2EE WSS0061";
    static final String XML_PARSER_CONFIGUARTION_ERROR = "J2EE WSS0062";

    static final String STARTING_WSM_CONFIG_MANAGER = "J2EE WSS0063";
    static final String STOPPING_WSM_CONFIG_MANAGER = "J2EE WSS0064";

    /**
     * The text takes the interceptor name at {0}.
     */
    static final String ERROR_CREATING_DEFAULT_CONFIGUARTION = "J2EE WSS0065";
    static final String MISSING_PORT_INFO = "J2EE WSS0066";
    static final String ERROR_READING_CONFIG_FILE = "J2EE WSS0067";

    /**
     * The global-config pattern takes two arguments, the configuration owner at {0} and the
     * interceptor at {1}. The other serialization patterns take only {0}.
     */
    static final String ERROR_SERIALIZING_DEFAULT_CONFIG = "J2EE WSS0068";
    static final String ERROR_SERIALIZING_GLOBAL_CONFIG = "J2EE WSS0069";
    static final String ERROR_SERIALIZING_CONFIG = "J2EE WSS0070";
    static final String UNRECOGNIZED_CONFIGURATION_QNAME = "J2EE WSS0071";
    static final String ERROR_WRITING_CONFIG = "J2EE WSS0072";

    static final String PARSER_WARNING = "J2EE WSS0073";
    static final String PARSER_ERROR = "J2EE WSS0074";
    static final String PARSER_FATAL_ERRORR = "J2EE WSS0075";
    /**
     * The resolved-link pattern takes the link name at {0} and the port at {1}, so swapping
     * arguments swaps them in the sentence.
     */
    static final String PORT_COMPONENT_LINK_RESOLVED = "J2EE WSS0076";
    static final String ERROR_RESOLVING_PORT_COMPONENT_LINK = "J2EE WSS0077";

    // resolving port-component-link
    static final String ALL_EJB_MODULES = "J2EE WSS0078";
    /**
     * The two LOOKING_FOR patterns take the module name at {0} and the application at {1}. The
     * ALL_ and FOUND patterns take one argument.
     */
    static final String EJB_ENDPOINT_PORT_FOUND = "J2EE WSS0079";
    static final String LOOKING_FOR_EJB_MODULE = "J2EE WSS0080";
    static final String ALL_WEB_MODULES = "J2EE WSS0081";
    static final String WEB_ENDPOINT_PORT_FOUND = "J2EE WSS0082";
    static final String LOOKING_FOR_WEB_MODULE = "J2EE WSS0083";

    /**
     * These three patterns are each just "{0}", so the text supplied as the first argument is
     * passed through unchanged.
     */
    static final String WARNING_MESSAGE = "J2EE WSS0084";
    static final String CONFIG_MESSAGE = "J2EE WSS0085";
    static final String SEVERE_MESSAGE = "J2EE WSS0086";
    
    // Messages for Reliability Handler
    static final String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "J2EE WSS0087";
    /**
     * Of the four reliability texts, only the new-message one takes an argument, at {0}.
     */
    static final String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "J2EE WSS0088";
    static final String MSG_RELIABILITY_HANDLER_INIT = "J2EE WSS0089";
    static final String MSG_RELIABILITY_HANDLER_DESTROY = "J2EE WSS0090";
    
    /**
     * The pattern appends the argument at {0} after the fixed prefix.
     */
    static final String ERROR_INVOKING_IMPL = "J2EE WSS0091";
    
    /**
     * Both parser and schema texts end with the single argument at {0}.
     */
    static final String ERROR_CONFIGURE_PARSER = "J2EE WSS0092";
    static final String ERROR_PARSE_SCHEMA = "J2EE WSS0093";
   
    
    /**
     * The angle brackets are literal text around {0}. Formatting with "foo" and "bar.xml" gives
     * "identificador desconhecido <foo> em bar.xml".
     */
    static final String UNKNOWN_TAG = "J2EE WSS0094";
    
    /**
     * The service-ref name goes to {0} and the log destination to {1}.
     */
    static final String LOGGING_CLIENT_TRANSPORT = "J2EE WSS0095";
    static final String READING_CLIENT_WSM_CONFIG = "J2EE WSS0096";
    static final String ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION = "J2EE WSS0097";
    /**
     * Both modeling patterns take the port or operation name at {0} and the error detail at {1}.
     */
    static final String ERROR_MODELING_PORT = "J2EE WSS0098";
    static final String ERROR_MODELING_OPERATION = "J2EE WSS0099";

  static final Object[][] contents = {

      {MSG_SERVLET_PRE_HANDLER,
       "Pr\u00e9-rotina de tratamento do servlet configurada pelo sistema: {0}"},

      {MSG_PROCESSOR_INTERCEPTOR_FAULT_EXCEPTION,
       "O interceptor de gest\u00e3o de servi\u00e7os para a Web gerou uma excep\u00e7\u00e3o durante o tratamento de falhas: {0}"},
      {MSG_SERVLET_REQUEST, "O pedido de SOAP da porta: {0} \u00e9 :\n{1}"},
      {MSG_SERVLET_UNREGISTER_ERROR,
       "Falha na anula\u00e7\u00e3o do registo do MBeans do servi\u00e7o para a Web {0}"},
      {MSG_SERVLET_EXCEPTION,
       "Ocorr\u00eancia de excep\u00e7\u00e3o para a porta: {0}: {1}."},
      {MSG_SERVLET_TRACE, "O diagn\u00f3stico da pilha de erros: {0}"},
      {MSG_EJB_PRE_HANDLER_ERROR,
       "Erro na pr\u00e9-rotina de tratamento de EJB configurada pelo sistema: {0}"},
      {MSG_SERVLET_DESTROYED,
       "O servlet JAXRPC foi destru\u00eddo para a porta: {0}."},
      {MSG_PROCESSOR_INTERCEPTOR_HANDLED_RESPONSE,
       "O interceptor de gest\u00e3o de servi\u00e7os para a Web executou a cadeia de resposta"},
      {MSG_SERVLET_RESPONSE, "A resposta de SOAP para a porta: {0} \u00e9:\n{1}"},
      {MSG_ENDPOINT_FAILED_REGISTER,
       "Erro na decifra\u00e7\u00e3o do ponto final do servi\u00e7o para a Web: {0}"},
      {MSG_JMS_LISTENER_ERROR_INIT,
       "Erro na inicializa\u00e7\u00e3o dos listeners de JMS: {0}"},
      {MSG_EJB_PRE_HANDLER,
       "Pr\u00e9-rotina de tratamento de EJB configurada pelo sistema: {0}"},
      {MSG_SERVLET_POST_HANDLER_ERROR,
       "Erro na p\u00f3s-rotina de tratamento do servlet configurada pelo sistema: {0}"},
      {MSG_SERVLET_ONEWAY,
       "A invoca\u00e7\u00e3o do servi\u00e7o para a Web foi unidireccional."},
      {MSG_JMS_LISTENER_RESOLVING_ENDPOINT,
       "A decifrar a localiza\u00e7\u00e3o do ponto final: {0}"},
      {MSG_SERVLET_INITIALIZED,
       "O servlet JAXRPC foi inicializado para a porta: {0}."},
      {MSG_JMS_LISTENER_ERROR_PROCESSING,
       "Erro no processamento da mensagem de SOAP atrav\u00e9s de JMS: {0}"},
      {MSG_PROCESSOR_INTERCEPTOR_HANDLED_REQUEST,
       "O interceptor de gest\u00e3o de servi\u00e7os para a Web executou a cadeia de pedido"},
      {MSG_PRE_INVOKE_EXCEPTION,
       "Erro durante a invoca\u00e7\u00e3o da rotina de tratamento: "},
      {MSG_PROCESSOR_INTERCEPTOR_HANDLED_FAULT,
       "O interceptor de gest\u00e3o de servi\u00e7os para a Web executou a cadeia de falha"},
      {MSG_PROCESSOR_FAULT,
       "Foi inserida a mensagem de falha para a excep\u00e7\u00e3o {0}"},
      {MSG_SERVLET_POST_HANDLER,
       "P\u00f3s-rotina de tratamento do servlet configurada pelo sistema: {0}"},
      {MSG_EJB_POST_HANDLER_ERROR,
       "Erro na p\u00f3s-rotina de tratamento de EJB configurada pelo sistema: {0}"},
      {MSG_SERVLET_REGISTER_ERROR,
       "Falha no registo do MBeans do servi\u00e7o para a Web para o ponto final: {0}; o erro \u00e9: {1}"},
      {MSG_SERVLET_IOEXCEPTION,
       "Ocorr\u00eancia de excep\u00e7\u00e3o de E/S para a porta: {0}: {1}."},
      {MSG_PROCESSOR_EJBSERVICE, "O servi\u00e7o para a Web \u00e9 um servi\u00e7o para a Web de EJB"},
      {MSG_SERVLET_TESTPAGE_ERROR,
       "Ocorr\u00eancia de erro na tentativa de apresenta\u00e7\u00e3o da p\u00e1gina de teste: {0}"},
      {MSG_SERVLET_PRE_HANDLER_ERROR,
       "Erro na pr\u00e9-rotina de tratamento do servlet configurada pelo servidor: {0}"},
      {MSG_EJB_POST_HANDLER,
       "P\u00f3s-rotina de tratamento de EJB configurada pelo sistema: {0}"},
      {MSG_DSNAME,
       "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
      {MSG_INSTANTIATING_TARGET_CLASS_ERROR,
       "Erro na coloca\u00e7\u00e3o em inst\u00e2ncias do criador de classes de destino {0} {1}"},
      {MSG_METHOD_INVOKED,
       "[J2EEDatabaseImplementor] m\u00e9todo invocado {0} {1}"},
      {MSG_JNDI_LOOKUP_ERROR,
       "Erro na procura de JNDI no destino {0} {1}"},
      {MSG_SET_CONNECTION_ERROR1,
       "Erro na defini\u00e7\u00e3o do destino da liga\u00e7\u00e3o: {0}"},
      {MSG_SET_CONNECTION_ERROR2,
       "Erro na defini\u00e7\u00e3o do destino da liga\u00e7\u00e3o: {0} {1}"},
      {MSG_CREATE_TARGET_ERROR,
       "Erro na cria\u00e7\u00e3o do destino: {0} {1}"},
      {MSG_STACKTRACE,
       "{0} {1}"},
      {MSG_CLOSE_CONNECTION_ERROR,
       "Erro no fecho da liga\u00e7\u00e3o: {0}"},
      {MSG_TARGET,
       "[J2EEDatabaseImplementor] destino {0} {1}"},
      {MSG_WS_DESCRIPTOR,
       "{0}"},
      {MSG_LOAD_DDS_ERROR, "Ocorr\u00eancia de erro no carregamento dos DDs"},
      {MSG_EXCEPTION, "{0}"},
      {MSG_WSDL_CHANGED,
       "O ficheiro em WSDL referenciado foi alterado; volte a distribuir {0}"},
      {MSG_MALFORMED,
       "Mensagem de Pedido Incorrecta: {0}"},
      {MSG_MESSAGE, "{0} {1}"},
      {MSG_FAILED_CREATE_XSLT_TRANSFORMER,
       "N\u00e3o \u00e9 poss\u00edvel criar o transformador de xslt"},
      {MSG_XSLT_TRANSFORMATION_FAILED, "Falha na transforma\u00e7\u00e3o de xslt"},
      {MSG_ERROR_CREATING_TEMPLATE, "Erro na cria\u00e7\u00e3o do modelo"},
      {MSG_FAILED_LOADING_PIPELINE,
       "Incapaz de carregar o pipeline do interceptor de gest\u00e3o de servi\u00e7os para a Web"},
      {MSG_NON_JSR109, "runtime n\u00e3o jsr109"},
      {MSG_FAILED_DETERMINE_ID,
       "Incapaz de determinar a ID da opera\u00e7\u00e3o a partir da Mensagem de SOAP."},
      {CANNOT_READ_WSDL,
       "Incapaz de provisionar o servi\u00e7o para a Web; n\u00e3o \u00e9 poss\u00edvel ler o WSDL {0}"},
      {MISSING_WEBSERVICESPROCESSOR,
       "Incapaz de inicializar; falta WebServicesProcessor"},
      {ERROR_DESTROYING_INTERCEPTORS,
        "Erro na destrui\u00e7\u00e3o dos interceptores {0}"},
      {ERROR_READING_SOAPENVELOPE,
        "Incapaz de ler a mensagem de SOAP {0}"},
      {INVALID_PORT_CONFIGURATION,
        "Configura\u00e7\u00e3o da porta inv\u00e1lida {0}"},
      {READING_WSM_CONFIG,
        "A ler o ficheiro de configura\u00e7\u00e3o de WSM."},
      {READING_WSM_CONFIG_NO_VALIDATION,
        "A ler o ficheiro de configura\u00e7\u00e3o de WSM sem valida\u00e7\u00e3o."},
      {WRITING_WSM_CONFIG,
        "A escrever o ficheiro de configura\u00e7\u00e3o de WSM."},
      {INTERNAL_JMX_ERROR,
        "Erro interno de JMX {0}"},
      {XML_PARSER_CONFIGUARTION_ERROR,
        "Erro de configura\u00e7\u00e3o do analisador de XML {0}"},
      {STARTING_WSM_CONFIG_MANAGER,
        "A iniciar o Gestor de Configura\u00e7\u00f5es de WSM"},
      {STOPPING_WSM_CONFIG_MANAGER,
       "A parar o Gestor de Configura\u00e7\u00f5es de WSM"},
      {ERROR_CREATING_DEFAULT_CONFIGUARTION,
       "Erro na cria\u00e7\u00e3o da configura\u00e7\u00e3o da porta por omiss\u00e3o para o interceptor {0}"},
      {MISSING_PORT_INFO,
       "Faltam informa\u00e7\u00f5es da porta para o servi\u00e7o."},
      {ERROR_READING_CONFIG_FILE,
       "Erro na leitura do ficheiro de configura\u00e7\u00e3o {0}"},
      {ERROR_SERIALIZING_DEFAULT_CONFIG,
       "Erro na sequencia\u00e7\u00e3o da configura\u00e7\u00e3o por omiss\u00e3o {0}"},
      {ERROR_SERIALIZING_GLOBAL_CONFIG,
       "Erro na sequencia\u00e7\u00e3o da configura\u00e7\u00e3o global de {0}, interceptor {1}"},
      {ERROR_SERIALIZING_CONFIG,
       "Erro na sequencia\u00e7\u00e3o da configura\u00e7\u00e3o {0}"},
      {UNRECOGNIZED_CONFIGURATION_QNAME,
       "Configura\u00e7\u00e3o do interceptor n\u00e3o reconhecida: {0}"},
      {ERROR_WRITING_CONFIG,
       "Erro na escrita do ficheiro de configura\u00e7\u00e3o {0}"},
      {PARSER_WARNING,
       "Erro na an\u00e1lise do ficheiro de configura\u00e7\u00e3o de wsmgmt {0}"},
      {PARSER_ERROR,
       "Erro na an\u00e1lise do ficheiro de configura\u00e7\u00e3o de wsmgmt {0}"},
      {PARSER_FATAL_ERRORR,
       "Erro na an\u00e1lise do ficheiro de configura\u00e7\u00e3o de wsmgmt {0}"},
      {PORT_COMPONENT_LINK_RESOLVED,
       "port-component-link: {0} decifrado para a porta: {1}"},
      {ERROR_RESOLVING_PORT_COMPONENT_LINK,
       "erro na decifra\u00e7\u00e3o de port-component-link: {0} {1}"},
      {ALL_EJB_MODULES,
       "a visualizar todos os ejb-modules na aplica\u00e7\u00e3o: {0}"},
      {EJB_ENDPOINT_PORT_FOUND,
       "a porta do ponto final foi encontrada no pacote de EJB: {0}"},
      {LOOKING_FOR_EJB_MODULE,
       "a procurar o ejb-module: {0} na aplica\u00e7\u00e3o: {1}"},
      {ALL_WEB_MODULES,
       "a visualizar todos os web-modules na aplica\u00e7\u00e3o: {0}"},
      {WEB_ENDPOINT_PORT_FOUND,
       "a porta do ponto final foi encontrada no pacote para a Web: {0}"},
      {LOOKING_FOR_WEB_MODULE,
       "a procurar o web-module: {0} na aplica\u00e7\u00e3o: {1}"},
      {WARNING_MESSAGE, "{0}"},
      {CONFIG_MESSAGE, "{0}"},
      {SEVERE_MESSAGE, "{0}"},
      {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
       "A mensagem em duplicado foi eliminada"},
      {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
       "A nova mensagem fi\u00e1vel est\u00e1 a ser armazenada {0}"},
      {MSG_RELIABILITY_HANDLER_INIT,
       "O Interceptor de Fiabilidade foi inicializado"},
      {MSG_RELIABILITY_HANDLER_DESTROY,
       "O Interceptor de Fiabilidade foi inicializado"},
      {ERROR_INVOKING_IMPL, "Erro na invoca\u00e7\u00e3o de impl {0}"},
      {ERROR_CONFIGURE_PARSER, "Incapaz de configurar o analisador: {0}"},
      {ERROR_PARSE_SCHEMA, "Incapaz de analisar o schema: {0}"},
      {UNKNOWN_TAG, "identificador desconhecido <{0}> em {1}"},
      {LOGGING_CLIENT_TRANSPORT, "A registar o transporte do cliente para service-ref {0} no di\u00e1rio {1}"},
      {READING_CLIENT_WSM_CONFIG, "A ler o ficheiro de configura\u00e7\u00e3o de WSM do Cliente."},
      {ERROR_CREATING_CLIENT_DEFAULT_CONFIGUARTION, "Erro na cria\u00e7\u00e3o da configura\u00e7\u00e3o da porta por omiss\u00e3o do cliente para o interceptor {0}"},
      {ERROR_MODELING_PORT, "Incapaz de criar modelo da porta {0} para a p\u00e1gina de teste: {1}"},
      {ERROR_MODELING_OPERATION, "Incapaz de criar modelo da opera\u00e7\u00e3o {0} para a p\u00e1gina de teste: {1}"}
  };

  /**
   * Returns the shared static array itself, not a copy. ListResourceBundle calls this method to
   * build its key lookup, so the pairs returned here are the only texts this class contributes.
   */
  protected Object[][] getContents() {
    return contents;
  }

}
