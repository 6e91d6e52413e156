/*
 * Supplies the Italian text for the server's log and error messages, keyed by message ID strings
 * of the form "OWS-04nnn". The class extends LogMessageBundle and implements ServerMessageID, and
 * its only behaviour is handing back one static table through getContents. Each row of that table
 * pairs an ID with an Italian template, and numbered placeholders such as {0} and {1} take
 * positional arguments. For example, OWS-04003 with arguments "P" and "B" yields "La richiesta
 * SOAP per la porta: P è:" followed by a newline and "B". The table holds no other state, and
 * nothing in it depends on the order of calls.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * ServerMessageBundle locale IT
 */
public class ServerMessageBundle_it extends LogMessageBundle implements ServerMessageID {
    static final Object[][] CONTENTS = {
        OJDL_MARKER_CONTENTS,
        {
            "OWS-04001",
            "Pre-handler del servlet configurato dal sistema: {0}"
        },
        {
            "OWS-04002",
            "L''interceptor di gestione dei servizi Web ha generato un''eccezione durante la gestione degli errori: {0}"
        },
        {
            "OWS-04003",
            "La richiesta SOAP per la porta: {0} \u00E8:\n{1}"
        },
        {
            "OWS-04004",
            "Annullamento della registrazione degli MBean {0} del Web Service non riuscito"
        },
        {
            "OWS-04005",
            "Si \u00E8 verificato un errore per la porta: {0}: {1}."
        },
        {
            "OWS-04115",
            "Si \u00E8 verificato un errore per la porta: {0}: {1}."
        },
        {
            "OWS-04116",
            "Stack trace degli errori: {0}"
        },
        {
            "OWS-04007",
            "Errore nel pre-handler EJB configurato dal sistema: {0}"
        },
        {
            "OWS-04008",
            "Il servlet JAXRPC \u00E8 stato eliminato per la porta: {0}."
        },
        { 
            "OWS-04009",
            "L'interceptor di gestione dei servizi Web ha eseguito la catena di risposte."
        },
        { 
            "OWS-04010",
            "La risposta SOAP per la porta: {0} \u00E8:\n{1}"
        }, 
        {
            "OWS-04011",
            "Errore durante la risoluzione dell''endpoint del Web Service: {0}"
        },
        {
            "OWS-04012",
            "Errore durante l''inizializzazione dei listener JMS: {0}"
        },
        { 
            "OWS-04013",
            "Pre-handler EJB configurato dal sistema: {0}"
        },
        { 
            "OWS-04014",
            "Errore nel post-handler del servlet configurato dal sistema: {0}"
        },
        { 
            "OWS-04015",
            "Il richiamo del Web Service \u00E8 stato unidirezionale."
        },
        { 
            "OWS-04016",
            "Risoluzione in corso della posizione endpoint: {0}"
        },
        { 
            "OWS-04017",
            "Il servlet JAXRPC \u00E8 stato inizializzato per la porta: {0}."
        },
        { 
            "OWS-04018",
            "Errore durante l''elaborazione del messaggio SOAP su JMS: {0}"
        },
        { 
            "OWS-04019",
            "L'interceptor di gestione dei servizi Web ha eseguito la catena di richieste."
        },
        { 
            "OWS-04020",
            "Errore durante il richiamo dell'handler: "
        },
        { 
            "OWS-04021",
            "L'interceptor di gestione dei servizi Web ha eseguito la catena degli errori."
        },
        { 
            "OWS-04022",
            "Messaggio di errore inserito per l''eccezione {0}"
        },
        { 
            "OWS-04023",
            "Post-handler del servlet configurato dal sistema: {0}"
        },
        { 
            "OWS-04024",
            "Errore nel post-handler EJB configurato dal sistema: {0}"
        },
        { 
            "OWS-04025",
            "Registrazione degli MBean del Web Service non riuscita per l''endpoint: {0}. L''errore \u00E8: {1}"
        },
        {
            "OWS-04026",
            "Si \u00E8 verificato un errore di I/O per la porta: {0}: {1}."
        },
        { 
            "OWS-04027",
            "Il Web Service \u00E8 un Web Service EJB"
        },
        { 
            "OWS-04028",
            "Si \u00E8 verificato un errore durante il tentativo di visualizzare la pagina di test: {0}"
        }, 
        {
            "OWS-04029",
            "Errore nel pre-handler del servlet configurato dal sistema: {0}"
        }, 
        {
            "OWS-04030",
            "Post-handler EJB configurato dal sistema: {0}"
        },
        {
            "OWS-04031",
            "Nome origine dati [J2EEDatabaseImplementor] {0} {1} {2} {3}"
        },
        {
            "OWS-04032",
            "Errore durante la creazione di un''istanza del costruttore della classe di destinazione {0} {1}"
        },
        {
            "OWS-04033",
            "Metodo [J2EEDatabaseImplementor] richiamato {0} {1}"
        },
        {
            "OWS-04034",
            "Errore durante l''esecuzione della ricerca JNDI nella destinazione {0} {1}"
        },
        {
            "OWS-04035",
            "Errore durante l''impostazione della destinazione di connessione: {0}"
        },
        {
            "OWS-04036",
            "Errore durante l''impostazione della destinazione di connessione: {0} {1}"
        },
        {
            "OWS-04037",
            "Errore durante la creazione della destinazione: {0} {1}"
        },
        {
            "OWS-04038",
            "{0} {1}"
        },
        {
            "OWS-04039",
            "Errore durante la chiusura della connessione: {0}"
        },
        {
            "OWS-04040",
            "Destinazione [J2EEDatabaseImplementor] {0} {1}"
        },
        {
            "OWS-04041",
            "{0}"
        },
        {
            "OWS-04042",
            "Si \u00E8 verificato un errore durante il caricamento dei DD"
        },
        {
            "OWS-04043",
            "{0}"
        },
        {
            "OWS-04117",
            "{0}"
        },
        {
            "OWS-04044",
            "Il file WSDL di riferimento \u00E8 stato modificato. Distribuire nuovamente {0}."
        },
        {
            "OWS-04045",
            "Messaggio di richiesta con formato non valido: {0}"
        },
        {
            "OWS-04046",
            "{0} {1}"
        },
        {
            "OWS-04047",
            "Impossibile creare il trasformatore XSLT"
        },
        {
            "OWS-04048",
            "Trasformazione XSLT non riuscita"
        },
        {
            "OWS-04049",
            "Errore durante la creazione del modello"
        },
        { 
            "OWS-04050",
            "Impossibile caricare la pipeline dell'interceptor di gestione dei servizi Web"
        },
        {
            "OWS-04051",
            "ora di esecuzione non jsr109"
        },
        {
            "OWS-04052",
            "Impossibile determinare l'ID dell'operazione dal messaggio SOAP."
        },
        { "OWS-04058",
            "Lettura del file di configurazione WSM in corso."
        },
        { "OWS-04059",
            "Lettura in corso del file di configurazione WSM senza convalida."
        },
        { "OWS-04060",
            "Scrittura in corso del file di configurazione WSM."
        },
        { "OWS-04061",
            "Errore JMX interno {0}"
        },
        { "OWS-04062",
            "Errore di configurazione del parser XML {0}"
        },
        { "OWS-04063",
            "Avvio di WSM Config Manager in corso"
        },
        { "OWS-04064",
            "Arresto di WSM Config Manager in corso"
        },
        { "OWS-04065",
            "Errore durante la creazione della configurazione della porta predefinita per l''interceptor {0}"
        },
        { "OWS-04066",
            "Informazioni sulla porta per il servizio mancanti."
        },
        { "OWS-04067",
            "Errore durante la lettura del file di configurazione {0}"
        },
        { "OWS-04068",
            "Errore durante la serializzazione della configurazione predefinita {0}"
        },
        { "OWS-04069",
            "Errore durante la serializzazione della configurazione globale per l''interceptor {0} {1}"
        },
        { "OWS-04070",
            "Errore durante la serializzazione della configurazione {0}"
        },
        { "OWS-04071",
            "Configurazione dell''interceptor non riconosciuta: {0}"
        },
        { "OWS-04072",
            "Errore durante la scrittura del file di configurazione {0}"
        },
        { "OWS-04073",
            "Errore durante l''analisi del file di configurazione wsmgmt {0}"
        },
        { "OWS-04074",
            "Errore durante l''analisi del file di configurazione wsmgmt {0}"
        },
        { "OWS-04075",
            "Errore durante l''analisi del file di configurazione wsmgmt {0}"
        },
        { "OWS-04076",
            "collegamento al componente della porta: {0} risolto nella porta: {1}"
        },
        { "OWS-04077",
            "errore durante la risoluzione del collegamento al componente della porta: {0} {1}"
        },
        { "OWS-04078",
            "ricerca in corso di tutti i moduli EJB nell''applicazione: {0}"
        },
        { "OWS-04079",
            "porta dell''endpoint trovata nel package EJB: {0}"
        },
        { "OWS-04080",
            "ricerca in corso del modulo EJB: {0} nell''applicazione: {1}"
        },
        { "OWS-04081",
            "ricerca in corso di tutti i moduli Web nell''applicazione: {0}"
        },
        { "OWS-04082",
            "porta dell''endpoint trovata nel package Web: {0}"
        },
        { "OWS-04083",
            "ricerca in corso del modulo Web: {0} nell''applicazione: {1}"
        },
        {
            "OWS-04085",
            "{0}"
        },
        {
            "OWS-04086",
            "{0}"
        },
        { "OWS-04087", "Il messaggio duplicato \u00E8 stato eliminato."},
        { "OWS-04088", "Il nuovo messaggio affidabile sta per essere memorizzato {0}"},
        { "OWS-04089", "Interceptor di affidabilit\u00E0 inizializzato"},
        { "OWS-04090", "Interceptor di affidabilit\u00E0 inizializzato"},
        { "OWS-04091", "Errore durante il richiamo dell''implementazione {0}" },
        { "OWS-04092", "Impossibile configurare il parser: {0}" },
        { "OWS-04093", "Impossibile analizzare lo schema: {0}" },
        { "OWS-04094", "Tag sconosciuta <{0}> in {1}" },
        { "OWS-04095", "Esecuzione in corso del log del trasporto client per il riferimento a servizio {0} al log {1}" },
        { "OWS-04096",
             "Lettura del file di configurazione WSM client in corso." },
        { "OWS-04097",
             "Errore durante la creazione della configurazione della porta predefinita client per l''interceptor {0}" },
        { "OWS-04098",
             "Impossibile modellare la porta {0} per la pagina di test: {1}" },
        { "OWS-04099",
             "Impossibile modellare l''operazione {0} per la pagina di test: {1}" },
        { "OWS-04100",
             "Impossibile trovare la porta del provider associata al servlet denominato {0}. "+
             "Accertarsi che <provider-name>{0}</provider-name> esista in oracle-webservices.xml." },
        { "OWS-04101",
             "Impossibile aggiungere l''endpoint del provider dinamico. "+
             "Accertarsi che il nome del servizio {0} e il nome della porta {1} siano univoci. "+
             "Tali nomi sono specificati come argomenti del metodo ProviderConfig.addService() "+
             "oppure nel WSDL associato all''endpoint."},
        { "OWS-04102",
             "Impossibile configurare l''endpoint del provider dinamico nel cluster a causa dell''eccezione {0}"},
        { "OWS-04103",
             "Elemento <{0}> sconosciuto nel descrittore: {1}"},
        { "OWS-04104",
             "La configurazione del file oracle-webservices.xml fa riferimento a una descrizione di Web Service denominata \"{0}\", "+
             "ma non esiste alcuna descrizione di Web Service con questo nome nel file webservices.xml."},
        { "OWS-04105",
             "Il percorso WSDL finale \"{0}\" non pu\u00F2 essere analizzato come URL: {1}"},
        { "OWS-04106",
             "Il valore dell''elemento denominato \"{0}\" ({1}) in {2} non \u00E8 valido. "+
             "Fare riferimento allo schema XML di questo descrittore per i valori accettabili."},
        { "OWS-04107",
             "Non \u00E8 stato specificato il tipo di implementatore proprietario." },
        { "OWS-04108",
             "Si \u00E8 verificato un errore durante il tentativo di scrittura della configurazione in fase di esecuzione "+
             "per l''endpoint di Web Service denominato \"{0}\": {1}"},
        {
            "OWS-04109",
            "Errore SOAP per la porta: {0} \u00E8:\n{1}"
        },
        {
            "OWS-04110",
            "Errore durante il download dell'importazione: URL non valido"
        },
        {
            "OWS-04111",
            "Informazioni proxy non impostate. I download di importazioni esterne potrebbero non riuscire."
        },
        {
            "OWS-04112",
            "Impossibile caricare la configurazione dell''oggetto con funzioni di accesso ai criteri da {0}: {1}. Verr\u00E0 utilizzata la configurazione predefinita."
        },
        {
            "OWS-04113",
            "Diffusione del criterio non riuscito per {0}: {1}"
        },
        {
            "OWS-04119",
            "Registrazione del servizio locale non riuscita per {0}: {1}"
        },
        {
            "OWS-04121",
            "Uso non valido dell'elemento <web-site> nel file oracle-webservices.xml. L'elemento <web-site> deve avere "+
            "due attributi \"host\" e \"port\" con valori validi."},
        {
            "OWS-04122",
            "Descrittore di distribuzione servizi Web per il modulo {0} non trovato in {1}"
        },
        {
            "OWS-04123",
            "Descrittore di distribuzione servizi Web Oracle non supportato per il modulo {0}, versione schema {1}"
        },
        {
            "OWS-04124",
            "Registrazione degli MBean di configurazione del Web Service non riuscita l''applicazione: {0}  endpoint: {1}. L''errore \u00E8: {2}."
        },
        {
            "OWS-04125",
            "Impossibile trovare la definizione WSDL richiesta per la convalida dell'input"
        },
        {
            "OWS-04126",
            "L'input viola lo schema "
        },
        {
            "OWS-04127",
            "Stringa di query non valida"
        }, 
        {
            "OWS-04128",
            "Distribuzione o inizializzazione dell'applicazione non riuscita poich\u00E9 nell'archivio specificato non \u00E8 presente "+
            "il descrittore di distribuzione dei servizi Web standard."
        },
        {
            "OWS-04129",
            "Impossibile annullare la registrazione dell''mbean \"{0}\". Questo potrebbe provocare un successivo "+
            "problema di registrazione di un mbean con lo stesso nome."
        },
        {
            "OWS-04130",
            "Impossibile inizializzare la classe di collegamento \"{0}\" in fase di esecuzione a causa dell''errore: {1}"
        },
        {
            "OWS-04131",
            "Errore must-understand SOAP. Il server non \u00E8 in grado di interpretare l''intestazione WS-Security \"{0}\" con attributo "+
            "\"mustUnderstand\" impostato su \"true\". Assicurarsi che il criterio di sicurezza sia stato associato e abilitato "+
            "sull''endpoint del Web Service."
        },
        {
            "OWS-04132",
            "Errore must-understand SOAP. Il server non \u00E8 in grado di interpretare una o pi\u00F9 intestazioni SOAP: {0}"
        },
        {
            "OWS-04133",
            "Violazione di richiesta troppo lunga {0}"
        }
    };
    /**
     * Returns the static CONTENTS array itself rather than a copy. Every call and every instance
     * therefore gets the same table, including the OJDL_MARKER_CONTENTS row that the array places
     * first.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
        
}
