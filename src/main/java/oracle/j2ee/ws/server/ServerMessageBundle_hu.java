/*
 * Supplies the Hungarian texts for the web-services server's log and error messages, as a
 * java.util.ListResourceBundle that ResourceBundle lookup selects for the hu locale through the
 * _hu suffix on its class name. Each static constant holds a message key made of "J2EE WSS" and a
 * four-digit number. The contents table pairs each key with a text pattern whose {0}, {1} markers
 * are slots for caller-supplied arguments. Callers fetch a text by key through the inherited
 * getString or getObject. ListResourceBundle calls getContents on the first lookup and caches a
 * key map built from it, so a constant and its table row must match character for character. No
 * state changes after class loading.
 */
package oracle.j2ee.ws.server;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this class by reflection, so it must stay public and keep a
 * public no-argument constructor, here the implicit one. A key that is absent here is searched in
 * the parent bundles of the same family. A key found in no bundle makes the lookup throw
 * MissingResourceException.
 */
public class ServerMessageBundle_hu extends ListResourceBundle {
	/**
	 * The constants are package-private, so only code in oracle.j2ee.ws.server can name them. They
	 * are compile-time constants, so javac copies their values into each class that references
	 * them, and a changed value only takes effect once those classes are recompiled. The keys run
	 * from WSS0001 to WSS0099 in declaration order, one per constant with no gaps, and each one
	 * has a row with the same string in contents.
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
	 * The texts for MSG_DSNAME, MSG_METHOD_INVOKED and MSG_TARGET start with the literal tag
	 * [J2EEDatabaseImplementor]. The tag is part of the translated pattern, so it appears in the
	 * output whatever arguments are passed.
	 */
	static final String MSG_DSNAME = "J2EE WSS0031";
	static final String MSG_INSTANTIATING_TARGET_CLASS_ERROR = "J2EE WSS0032";
	static final String MSG_METHOD_INVOKED = "J2EE WSS0033";
	static final String MSG_JNDI_LOOKUP_ERROR = "J2EE WSS0034";
	/**
	 * These two keys share the same wording but take different arguments: WSS0035 has only {0},
	 * while WSS0036 has {0} {1}. A caller must pick the key whose slot count matches the values it
	 * passes, because a slot left without an argument is not filled with a value.
	 */
	static final String MSG_SET_CONNECTION_ERROR1 = "J2EE WSS0035";
	static final String MSG_SET_CONNECTION_ERROR2 = "J2EE WSS0036";
	static final String MSG_CREATE_TARGET_ERROR = "J2EE WSS0037";
	/**
	 * WSS0038 is just "{0} {1}", so the whole message comes from the caller. For example, the
	 * arguments "IOException" and "at Foo.bar" print as "IOException at Foo.bar" in every locale.
	 * WSS0041, WSS0043 and WSS0046 follow the same pattern.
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
	 * From here on the constants drop the MSG_ prefix. They are still plain keys in the same
	 * running sequence and are looked up in the same way.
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
	 * WSS0073, WSS0074 and WSS0075 have identical Hungarian text. Only the key tells these three
	 * parser messages apart, so code or log filters that need to distinguish them must compare
	 * keys, not texts.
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
	 * WSS0084, WSS0085 and WSS0086 are all the bare pattern "{0}". The message text is the single
	 * argument exactly as the caller supplies it, and the bundle adds no wording of its own.
	 */
	static final String WARNING_MESSAGE = "J2EE WSS0084";
	static final String CONFIG_MESSAGE = "J2EE WSS0085";
	static final String SEVERE_MESSAGE = "J2EE WSS0086";
	/**
	 * These four reliability keys are numbered WSS0087 to WSS0090. Of them, only WSS0088 takes an
	 * argument, the {0} slot in its text. WSS0087, WSS0089 and WSS0090 are complete sentences
	 * without slots.
	 */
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
	 * Each row is a two-element array of a String key and its text. ListResourceBundle throws
	 * NullPointerException when it builds its map if a key or value is null, and a row whose key
	 * is not a String fails with a ClassCastException. The markers are positional, so a text may
	 * use them in any order. WSS0069, for example, places {1} before {0}, and with the arguments
	 * "A" and "B" it yields "a(z) B A interceptor". As a traced case, WSS0026 formatted with
	 * "Echo" and "Broken pipe" gives "Bemeneti-kimeneti hiba történt a(z) Echo portnál: Broken
	 * pipe." The \n in WSS0003 and WSS0010 puts the SOAP body on its own line. A literal
	 * apostrophe in a new MessageFormat-style text has to be written twice, because a single one
	 * starts a quoted section.
	 */
	static final Object[][] contents = {
			{ "J2EE WSS0001", "Rendszer által konfigurált előzetes szervletkezelő: {0}" },
			{ "J2EE WSS0002", "A hiba kezelése során a webszolgáltatások kezelési interceptora kivételt okozott: {0}" },
			{ "J2EE WSS0003", "A(z) {0} portra a következő SOAP kérelem vonatkozik:\n {1}" },
			{ "J2EE WSS0004", "Nem sikerült törölni az MBeans webszolgáltatás regisztrációját: {0}" },
			{ "J2EE WSS0005", "Hiba történt a(z) {0} portnál: {1}." },
			{ "J2EE WSS0006", "A hibaveremben található nyomkövetési információ: {0}" },
			{ "J2EE WSS0007", "Hiba történt a rendszer által konfigurált előzetes EJB-kezelőben: {0}" },
			{ "J2EE WSS0008", "A JAXRPC szervlet a következő portnál le van tiltva: {0}." },
			{ "J2EE WSS0009", "A webszolgáltatások kezelési interceptora elindította a válaszláncot" },
			{ "J2EE WSS0010", "A(z) {0} portra vonatkozó SOAP válasz:\n {1}" },
			{ "J2EE WSS0011", "Hiba történt a webszolgáltatás végpontjának feloldásakor: {0}" },
			{ "J2EE WSS0012", "Hiba történt a JMS-figyelők inicializálásakor: {0}" },
			{ "J2EE WSS0013", "Rendszer által konfigurált előzetes EJB-kezelő: {0}" },
			{
					"J2EE WSS0014",
					"Hiba történt a rendszer által konfigurált szervlet-utókezelőben: {0}" },
			{ "J2EE WSS0015", "A webszolgáltatás meghívása egyirányú." },
			{ "J2EE WSS0016", "A végpont helyének feloldása: {0}" },
			{ "J2EE WSS0017", "A JAXRPC szervlet inicializálása a(z) {0} porthoz megtörtént." },
			{ "J2EE WSS0018", "Hiba történt a SOAP üzenet JMS-en keresztül végzett feldolgozásakor: {0}" },
			{ "J2EE WSS0019", "A webszolgáltatások kezelési interceptora elindította a kérelemláncot" },
			{ "J2EE WSS0020", "Hiba történt a kezelő meghívásakor: " },
			{ "J2EE WSS0021", "A webszolgáltatások kezelési interceptora elindította a hibaláncot" },
			{ "J2EE WSS0022", "A következő kivételre vonatkozó hibaüzenet beszúrása megtörtént: {0}" },
			{ "J2EE WSS0023", "Rendszer által konfigurált szervlet-utókezelő: {0}" },
			{
					"J2EE WSS0024",
					"Hiba történt a rendszer által konfigurált EJB-utókezelőben: {0}" },
			{
					"J2EE WSS0025",
					"Nem sikerült regisztrálni az MBeans webszolgáltatást a következő végponthoz: {0}. Hiba: {1}" },
			{ "J2EE WSS0026", "Bemeneti-kimeneti hiba történt a(z) {0} portnál: {1}." },
			{ "J2EE WSS0027", "A webszolgáltatás egy EJB webszolgáltatás" },
			{ "J2EE WSS0028", "A tesztoldal megjelenítése közben hiba történt: {0}" },
			{
					"J2EE WSS0029",
					"Hiba történt a rendszer által konfigurált előzetes szervletkezelőben: {0}" },
			{ "J2EE WSS0030", "Rendszer által konfigurált EJB-utókezelő: {0}" },
			{ "J2EE WSS0031", "[J2EEDatabaseImplementor] dsName: {0} {1} {2} {3}" },
			{ "J2EE WSS0032", "Hiba történt a célosztály-konstruktor példányának létrehozásakor: {0} {1}" },
			{ "J2EE WSS0033", "[J2EEDatabaseImplementor] meghívott metódus: {0} {1}" },
			{ "J2EE WSS0034", "Hiba történt a célra vonatkozóan végzett JNDI-kereséskor: {0} {1}" },
			{ "J2EE WSS0035", "Hiba történt a kapcsolat céljának beállításakor: {0}" },
			{ "J2EE WSS0036", "Hiba történt a kapcsolat céljának beállításakor: {0} {1}" },
			{ "J2EE WSS0037", "Hiba történt a cél létrehozásakor: {0} {1}" },
			{ "J2EE WSS0038", "{0} {1}" },
			{ "J2EE WSS0039", "Hiba történt a kapcsolat lezárásakor: {0}" },
			{ "J2EE WSS0040", "[J2EEDatabaseImplementor] cél: {0} {1}" }, { "J2EE WSS0041", "{0}" },
			{ "J2EE WSS0042", "Hiba történt a DD-k betöltésekor" }, { "J2EE WSS0043", "{0}" },
			{
					"J2EE WSS0044",
					"A hivatkozásban megadott WSDL fájl megváltozott. Végezze el újra a(z) {0} telepítését" },
			{ "J2EE WSS0045", "Helytelen formátumú kérelemüzenet: {0}" }, { "J2EE WSS0046", "{0} {1}" },
			{ "J2EE WSS0047", "Nem hozható létre az xslt-átalakító" },
			{ "J2EE WSS0048", "az xslt transzformálása sikertelen" },
			{ "J2EE WSS0049", "Hiba történt a sablon létrehozásakor" },
			{
					"J2EE WSS0050",
					"Nem tölthető be a webszolgáltatások kezelési interceptorának az adatcsatornája" },
			{ "J2EE WSS0051", "nem jsr109 típusú futtatható fájl" },
			{ "J2EE WSS0052", "Nem állapítható meg a műveletazonosító a SOAP üzenet alapján." },
			{ "J2EE WSS0053", "A webszolgáltatás nem készíthető elő, mert nem olvasható a WSDL: {0}" },
			{ "J2EE WSS0054", "Az inicializálás a hiányzó WebServicesProcessor miatt sikertelen" },
			{ "J2EE WSS0055", "Hiba történt az interceptorok letiltásakor: {0}" },
			{ "J2EE WSS0056", "Nem olvasható a SOAP üzenet: {0}" },
			{ "J2EE WSS0057", "Érvénytelen portkonfiguráció: {0}" },
			{ "J2EE WSS0058", "A WSM konfigurációs fájljának olvasása." },
			{ "J2EE WSS0059", "A WSM konfigurációs fájljának olvasása érvényesítés nélkül." },
			{ "J2EE WSS0060", "A WSM konfigurációs fájljának írása." },
			{ "J2EE WSS0061", "Belső JMX-hiba: {0}" },
			{ "J2EE WSS0062", "Hiba az XML-elemző konfigurációjában: {0}" },
			{ "J2EE WSS0063", "A WSM konfigurációkezelő indítása" },
			{ "J2EE WSS0064", "A WSM konfigurációkezelő leállítása" },
			{
					"J2EE WSS0065",
					"Hiba történt a(z) {0} interceptor alapértelmezésű portkonfigurációjának létrehozásakor" },
			{ "J2EE WSS0066", "Hiányzik a szolgáltatáshoz szükséges portinformácó." },
			{ "J2EE WSS0067", "Hiba történt a konfigurációs fájl olvasásakor: {0}" },
			{
					"J2EE WSS0068",
					"Hiba történt az alapértelmezésű konfiguráció soros adattá alakításakor: {0}" },
			{
					"J2EE WSS0069",
					"Hiba történt a(z) {1} {0} interceptor globális konfigurációjának soros adattá alakításakor" },
			{ "J2EE WSS0070", "Hiba történt a konfiguráció soros adattá alakításakor: {0}" },
			{ "J2EE WSS0071", "Ismeretlen interceptorkonfiguráció: {0}" },
			{ "J2EE WSS0072", "Hiba történt a konfigurációs fájl írásakor: {0}" },
			{
					"J2EE WSS0073",
					"Hiba történt a wsmgmt konfigurációs fájljának elemzésekor: {0}" },
			{
					"J2EE WSS0074",
					"Hiba történt a wsmgmt konfigurációs fájljának elemzésekor: {0}" },
			{
					"J2EE WSS0075",
					"Hiba történt a wsmgmt konfigurációs fájljának elemzésekor: {0}" },
			{
					"J2EE WSS0076",
					"a(z) {0} port-component-link feloldásának eredménye a következő port: {1}" },
			{
					"J2EE WSS0077",
					"hiba történt a(z) {0} port-component-link feloldásakor: {1}" },
			{ "J2EE WSS0078", "az összes EJB-modul vizsgálata az alkalmazásban: {0}" },
			{ "J2EE WSS0079", "az EJB csomagban található végpontport: {0}" },
			{ "J2EE WSS0080", "{0} EJB modul keresése a(z) {1} alkalmazásban" },
			{ "J2EE WSS0081", "az összes webmodul vizsgálata az alkalmazásban: {0}" },
			{ "J2EE WSS0082", "a webcsomagban található végpontport: {0}" },
			{ "J2EE WSS0083", "{0} webmodul keresése {1} alkalmazásban" }, { "J2EE WSS0084", "{0}" },
			{ "J2EE WSS0085", "{0}" }, { "J2EE WSS0086", "{0}" },
			{ "J2EE WSS0087", "Az ismétlődő üzenetet a program eltávolította" },
			{ "J2EE WSS0088", "Új megbízható üzenet került tárolásra: {0}" },
			{
					"J2EE WSS0089",
					"A megbízhatóságkezelő interceptor inicializálása megtörtént" },
			{
					"J2EE WSS0090",
					"A megbízhatóságkezelő interceptor inicializálása megtörtént" },
			{ "J2EE WSS0091", "Hiba történt az impl meghívásakor: {0}" },
			{ "J2EE WSS0092", "Nem lehet konfigurálni az elemzőt: {0}" },
			{ "J2EE WSS0093", "Nem lehet elemezni a sémát: {0}" },
			{ "J2EE WSS0094", "ismeretlen <{0}> címke a következő helyen: {1}" },
			{
					"J2EE WSS0095",
					"A(z) {0} service-ref ügyféladat-átvitelének naplózása a következő naplóba: {1}" },
			{ "J2EE WSS0096", "Az ügyfél-WSM konfigurációs fájljának olvasása." },
			{
					"J2EE WSS0097",
					"Hiba történt a(z) {0} interceptor ügyfélprogramra vonatkozó, alapértelmezésű portkonfigurációjának létrehozásakor" },
			{
					"J2EE WSS0098",
					"Nem lehet {0} portot modellezni a(z) {1} tesztoldal számára" },
			{
					"J2EE WSS0099",
					"Nem lehet {0} műveletet modellezni a(z) {1} tesztoldal számára" } };

	/**
	 * Overrides the one abstract method of ListResourceBundle by returning the static table itself
	 * rather than building a new one. Every instance therefore reads the same rows.
	 * ListResourceBundle reads them only once per instance, when it builds its cached key map on
	 * the first lookup.
	 */
	protected Object[][] getContents() {
		return contents;
	}

}
