/*
 * Sends serialized request and response data, plus status messages, to one JMS queue over a single
 * connection that is created lazily, and lets a NonIdempotentOpHandler read or purge the status
 * messages on that queue. Each sending method funnels into send(). Each operation obtains the
 * connection through getConnection(), which also fills the destination field on its first
 * successful call, so the connection must be obtained before destination is read. Unless the runAs
 * user is exactly "Unsecured", connection setup, sends, status reads and cleanup run as a
 * PrivilegedExceptionAction through the platform provider adapter. A RuntimeException thrown by
 * that adapter is unwrapped to its Exception cause.
 */
package oracle.j2ee.ws.server.jaxws;

import java.security.PrivilegedExceptionAction;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.ProviderPlatformAdapter;

/**
 * This is a class wrapping JMS communication for a specific "channel"
 * (defined by connection factory AND destination). The class maintains only one
 * Connection and one Destination for the given channel and exposes methods to
 * send messages to the Destination and to read or clean up the status messages.
 * Unless the runAs user is "Unsecured", JMS resources are accessed as that user.
 */
public class JMSChannel {

	private static final String CLASSNAME = JMSChannel.class.getName();
	private static final Logger TRACELOGGER = Logger.getLogger(CLASSNAME);

	/**
	 * JNDI context created once in the constructor and used for both the connection factory lookup
	 * and the queue lookup, in init() and getQueue().
	 */
	private final Context context;
	/**
	 * Both this field and destination stay null until getConnection() succeeds, and that
	 * synchronized method assigns them together.
	 */
	private Connection connection;
	private Queue destination;
	/**
	 * Sampled once when the channel is built, so FINE messages from the message bundle follow the
	 * log level at construction time, not later changes.
	 */
	private final boolean logLevelFine = JAXWSMessages.getLogger().isLoggable(
			Level.FINE);
	private final String connectionFactoryJNDIName;
	private final String destinationQName;
	private final String jmsAccessRunAsUser;
	private final String messageSelector;

	// Used when no connection factory name is configured
	private static final String defaultConnectionFactory = "weblogic.jms.XAConnectionFactory";
	private static final String REQUEST_QUEUE_SELECTOR_SUFFIX="Request";
	private static final String RESPONSE_QUEUE_SELECTOR_SUFFIX="Response";

	// Without a runAs user, JMS access runs as "OracleSystemUser".
	public JMSChannel(String connectionFactoryName, String destinationName, String messageSelector, String _jmsAccessRunAsUser)
			throws Exception {
		// Only names are stored here; no JMS connection is opened until the first call that goes
		// through getConnection().
		this.context = new InitialContext();
		this.connectionFactoryJNDIName = connectionFactoryName;
		this.destinationQName = destinationName;
		this.messageSelector = messageSelector;

		// A null user falls back to a fixed default user, which still uses runAs; only the literal
		// "Unsecured" turns the privileged wrapper off.
		if (_jmsAccessRunAsUser != null) {
			this.jmsAccessRunAsUser = _jmsAccessRunAsUser;
			TRACELOGGER.log(Level.FINE, CLASSNAME + ": In constructor JMS access runAs user is set as: " + jmsAccessRunAsUser);
		}
		else {
			this.jmsAccessRunAsUser = "OracleSystemUser";
			TRACELOGGER.log(Level.FINE, CLASSNAME + ": In constructor JMS access runAs user is not supplied. Set default as: " + jmsAccessRunAsUser);
		}
	}

	/**
	 * Carries the connection and the queue out of init() as one return value, so the privileged
	 * action can hand both back through runAs.
	 */
	private static class ConnectionVars {
		private Connection connection;
		private Queue destination;
	}

	private ConnectionVars init(String connectionFactoryName, String destinationName)
			throws Exception {
		// A null or empty factory name falls back to the default factory, with a warning that
		// names the destination and the factory actually used.
		if (connectionFactoryName == null || connectionFactoryName.length() == 0) {
			connectionFactoryName = defaultConnectionFactory;
			JAXWSMessages.log(Level.WARNING, BaseMessageBundle
					.getString(JAXWSMessageBundle.class, "OWS-50048", new Object[] {
							destinationName, connectionFactoryName }));
		}
		ConnectionFactory cf = (ConnectionFactory) context
				.lookup(connectionFactoryName);

		if (logLevelFine) {
			JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
					JAXWSMessageBundle.class, "OWS-50049", new Object[] {
							destinationName, connectionFactoryName }));
		}

		ConnectionVars connectionVars = new ConnectionVars();
		connectionVars.connection = cf.createConnection();
		// JMS delivers nothing to consumers on a connection until it is started, and the handler
		// methods receive this connection when status messages are read or cleaned up.
		connectionVars.connection.start();

		// The queue is looked up after the connection starts, in the same JNDI context, so under
		// runAs both steps happen as the configured user.
		connectionVars.destination = getQueue(destinationName);

		return connectionVars;
	}

	// Sends the request in a non-transacted session.
	public void sendRequest(IncomingRequestData dataToSend, String messageId)
			throws Exception {

		TRACELOGGER.entering(CLASSNAME, "sendRequest");

		sendMessage(dataToSend, null, false, messageId);

		TRACELOGGER.exiting(CLASSNAME, "sendRequest");
	}

	public void sendResponse(IncomingRequestData dataToSend,
			NonIdempotentOpHandler nonIdempHandler, boolean webMethodTransActive,
			boolean mainTransactionActive, String messageId) throws Exception {

		TRACELOGGER.entering(CLASSNAME, "sendResponse");
		// The session is transacted only when a status message will follow and no transaction is
		// active. For example, a handler set with webMethodTransActive false and
		// mainTransactionActive false gives true, so the response and the status message commit
		// together.
		boolean needTransactedSession = nonIdempHandler != null
				&& !webMethodTransActive && !mainTransactionActive;
		// Example: webMethodTransActive false with mainTransactionActive true drops the handler,
		// and since needTransactedSession is already false, only the response is sent. With
		// webMethodTransActive true, the handler is kept but the session stays non-transacted.
		if (!webMethodTransActive && mainTransactionActive) {
			nonIdempHandler = null; // Only send the response, without the
															// response-generated status message
		}
		if (logLevelFine) {
			JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
					JAXWSMessageBundle.class, "OWS-50175",
					new Object[] {
							messageId,
							Boolean.toString(needTransactedSession),
							Boolean.toString(nonIdempHandler == null),
							Boolean.toString(mainTransactionActive),
							Boolean.toString(webMethodTransActive) }));
		}

		sendMessage(dataToSend, nonIdempHandler, needTransactedSession, messageId);

		TRACELOGGER.exiting(CLASSNAME, "sendResponse");
	}

	private void sendMessage(IncomingRequestData dataToSend,
			NonIdempotentOpHandler nonIdempHandler, boolean needTransactedSession,
			String messageId) throws Exception {
		// getConnection() is called before destination is read below, because on first use it is
		// what looks up the queue and sets that field.
		Session session = getConnection().createSession(needTransactedSession,
				Session.AUTO_ACKNOWLEDGE);
		try {
			ObjectMessage msg = session.createObjectMessage(dataToSend);
			// The channel's selector is set first, so a caller property with the same name, set in
			// the loop that follows, would replace it.
			msg.setStringProperty(AsyncMessageProperty.MESSAGE_SELECTOR.toString(), this.messageSelector);
			// set all message properties specified by the caller
			for (Map.Entry<AsyncMessageProperty, String> entry : dataToSend
					.getMessageProperties().entrySet()) {
				msg.setStringProperty(entry.getKey().toString(),
						entry.getValue());
			}

			MessageProducer producer = session.createProducer(destination);

			try
			{
				send(producer, msg);

				if (logLevelFine) {
					JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
							JAXWSMessageBundle.class, "OWS-50055", new Object[] { messageId,
									destinationQName }));
				}

				// The status message goes through the same session and producer as the data
				// message, so in a transacted session the single commit below covers both.
				if (nonIdempHandler != null) {
					Message respGenMessage = nonIdempHandler.createResponseGeneratedMessage(session);
					send(producer, respGenMessage);
					if (logLevelFine) {
						JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
								JAXWSMessageBundle.class, "OWS-50161", new Object[] { messageId,
										destinationQName, Boolean.valueOf(needTransactedSession) }));
					}
				}

			}
			finally {
				// The producer is closed even if a send throws; the outer finally then closes the
				// session, and commit is reached only when every send returned.
				if (producer != null) {
					producer.close();
				}
			}
			// In a non-transacted session each send took effect when it returned, so only a
			// transacted session commits here.
			if (needTransactedSession) {
				session.commit();
			}
		} finally {
			session.close();
		}
	}

	// Sends the BUSINESS_LOGIC_INITIATED status message in a new session.
	public void sendBusinessLogicInitiated(NonIdempotentOpHandler nonIdempHandler) throws Exception {
		// Transacted session, committed once the message has been sent
		Session session = getConnection().createSession(true,
				Session.AUTO_ACKNOWLEDGE);
		try {
			Message message = nonIdempHandler
					.createBusinessLogicInitiatedMessage(session);
			// destination is read after getConnection() has already run for createSession above,
			// so the field is set before the producer is created.
			MessageProducer producer = session.createProducer(destination);
			try {
				send(producer, message);

				if (logLevelFine) {
					JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
							JAXWSMessageBundle.class, "OWS-50160", new Object[] {
									nonIdempHandler.getRequestMessageId(), destinationQName,
									Boolean.valueOf(true) }));
				}
			} finally {
				if (producer != null) {
					producer.close();
				}
			}
		} finally {
			// The commit sits in the finally block, so it runs on both the normal and the
			// exceptional path, always before the session is closed.
			session.commit();
			session.close();
		}
	}

	// Unless the runAs user is "Unsecured", send is executed as the specified user.
	private void send(final MessageProducer producer, final Message message) throws Exception {
		try {
			// This is an exact, case-sensitive comparison with the literal "Unsecured"; any other
			// value, including the default user, sends through runAs.
			if (jmsAccessRunAsUser.equals("Unsecured")) {
				producer.send(message);
			} else {
				ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();

				// The anonymous action captures producer and message, which is why both parameters
				// are final.
				final PrivilegedExceptionAction<Void> action =
					new PrivilegedExceptionAction<Void>() {
						public Void run() throws Exception {
							producer.send(message);
							return null;
						}
				};

				TRACELOGGER.log(Level.FINE, "In JMSChannel.send JMS resource access with runAs user: " + jmsAccessRunAsUser);
				// The last three arguments are passed as null; any failure inside runAs surfaces
				// as a RuntimeException, which is handled below.
				providerAdapter.runAs(jmsAccessRunAsUser, action, null, null, null);
			}
		}
		// ProviderPlatformAdapter throws java.lang.RuntimeException for errors.
		// Check if cause is an exception and throw it.
		catch (RuntimeException re) {
			// A RuntimeException whose cause is an Exception rethrows that cause, so callers see
			// the underlying exception, such as a JMSException. With no cause, or with an Error as
			// the cause, the RuntimeException itself is rethrown.
			if (re.getCause() != null && re.getCause() instanceof Exception)
				throw (Exception)re.getCause();
			throw re;
		}
	}

	// Get status messages from the destination, as the runAs user unless unsecured.
	public LastExecutionStatus.Messages getStatusMessages(final NonIdempotentOpHandler nonIdempHandler)
								throws Exception
	{
		try {
			if (jmsAccessRunAsUser.equals("Unsecured")) {
				// Java evaluates arguments left to right, so getConnection() sets destination
				// before the field is read as the second argument; the same holds inside the
				// action and in cleanupAllMessages.
				return nonIdempHandler.getStatusMessagesAnonymously(getConnection(), destination);
			} else {
				ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();

				final PrivilegedExceptionAction<LastExecutionStatus.Messages> action =
					new PrivilegedExceptionAction<LastExecutionStatus.Messages>() {
						public LastExecutionStatus.Messages run() throws Exception {
							return nonIdempHandler.getStatusMessagesAnonymously(
										getConnection(), destination);
						}
				};

				TRACELOGGER.log(Level.FINE, "In JMSChannel.getStatusMessages JMS resource access with runAs user: " + jmsAccessRunAsUser);
				// runAs returns the action's result, which is the Messages object built by the
				// handler, after the same unwrapping of RuntimeException as in send().
				return providerAdapter.runAs(jmsAccessRunAsUser, action, null, null, null);
			}
		} catch (RuntimeException re) {
			if (re.getCause() != null && re.getCause() instanceof Exception)
				throw (Exception) re.getCause();
			throw re;
		}
	}

	public boolean cleanupAllMessages(final NonIdempotentOpHandler nonIdempHandler) throws Exception	{
		try {
			if (jmsAccessRunAsUser.equals("Unsecured")) {
				return nonIdempHandler.cleanupAllMessagesAnonymously(getConnection(), destination);
			} else {
				ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();

				final PrivilegedExceptionAction<Boolean> action =
					new PrivilegedExceptionAction<Boolean>() {
						public Boolean run() throws Exception {
							return nonIdempHandler.cleanupAllMessagesAnonymously(
									getConnection(), destination);
						}
				};

				TRACELOGGER.log(Level.FINE, "In JMSChannel.cleanupAllMessages JMS resource access with runAs user: " + jmsAccessRunAsUser);
				// The Boolean the handler reports from inside the action is unboxed for the
				// caller.
				return providerAdapter.runAs(jmsAccessRunAsUser, action, null, null, null).booleanValue();
			}
		} catch (RuntimeException re) {
			if (re.getCause() != null && re.getCause() instanceof Exception)
				throw (Exception) re.getCause();
			throw re;
		}
	}

	// Look up Queue.
	public Queue getQueue(String queueName) throws NamingException {
		// A null or empty name is rejected with a SEVERE log and a RuntimeException carrying the
		// bundle message; getConnection() rethrows it unchanged because it has no cause.
		if (queueName != null && queueName.length() > 0) {
			Queue destination = (Queue) context.lookup(queueName);
			if (logLevelFine) {
				JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
						JAXWSMessageBundle.class, "OWS-50050", new Object[] { queueName }));
			}
			return destination;
		} else {
			String errorMsg = BaseMessageBundle.getString(
					JAXWSMessageBundle.class, "OWS-50051");
			JAXWSMessages.log(Level.SEVERE, errorMsg);
			throw new RuntimeException(errorMsg);
		}
	}

	public void close() throws JMSException {
		// Only a connection created by getConnection() is closed; a channel that never sent or
		// read anything has no connection to release.
		if (connection != null) {
			connection.close();
		}
	}

	public String getDestinationQName() {
		return destinationQName;
	}

	public String getMessageSelector() {
		return messageSelector;
	}

	public String getJmsAccessRunAsUser() {
		return jmsAccessRunAsUser;
	}

	/**
	 * Lazily creates the Connection to the JMS provider and looks up the
	 * destination, as the runAs user unless unsecured.
	 */
	private synchronized Connection getConnection() throws Exception {
		// Synchronized so that concurrent first callers create a single connection; later calls
		// return the cached one.
		if (connection == null) {
			ConnectionVars connVars = null;
			try {
				if (jmsAccessRunAsUser.equals("Unsecured")) {
					connVars = init(connectionFactoryJNDIName, destinationQName);
				} else {
					ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();

					final PrivilegedExceptionAction<ConnectionVars> action =
						new PrivilegedExceptionAction<ConnectionVars>() {
							public ConnectionVars run() throws Exception {
								return init(connectionFactoryJNDIName, destinationQName);
							}
						};

					TRACELOGGER.log(Level.FINE, "In JMSChannel.send JMS resource access with runAs user: " + jmsAccessRunAsUser);
					connVars = providerAdapter.runAs(jmsAccessRunAsUser,
					                                action,
					                                null,
					                                null,
					                                null);
				}

				// The fields are assigned only after init() returns, so a failed lookup leaves
				// connection null and the next call tries again.
				connection = connVars.connection;
				destination = connVars.destination;
			} catch (RuntimeException re) {
				// Same unwrapping as in send(): an Exception cause is rethrown in place of the
				// runtime wrapper.
				if (re.getCause() != null && re.getCause() instanceof Exception)
					throw (Exception) re.getCause();
				throw re;
			}

			// Logged once, when the connection is first created, not on every call.
			if (logLevelFine) {
				JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
						JAXWSMessageBundle.class, "OWS-50054", new Object[] {
								destinationQName, connectionFactoryJNDIName }));
			}
		}
		return connection;
	}
}
