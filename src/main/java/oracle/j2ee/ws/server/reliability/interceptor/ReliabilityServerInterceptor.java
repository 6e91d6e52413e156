package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.NonSequenceReply;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.ReliabilityUtils;
import oracle.j2ee.ws.common.reliability.ReplyPattern;
import oracle.j2ee.ws.common.reliability.ReplyRange;
import oracle.j2ee.ws.common.reliability.ReplyTo;
import oracle.j2ee.ws.common.reliability.Response;
import oracle.j2ee.ws.common.reliability.SequenceNumber;
import oracle.j2ee.ws.common.reliability.SequenceReplies;
import oracle.j2ee.ws.common.reliability.store.GroupHolder;
import oracle.j2ee.ws.common.reliability.store.MemoryReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStoreException;
import oracle.j2ee.ws.common.transport.ResponseStatus;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.reliability.scheduler.AckFaultTask;
import oracle.j2ee.ws.server.reliability.scheduler.MessageOrderingTask;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The server side of WS-Reliability. A request whose wsrm:Request header asks
 * for an acknowledgment with the "Response" reply pattern is acknowledged
 * by a wsrm:Response header in its response (or fault). On a port whose
 * processor is known, a request that asks for message order is kept in the
 * port's reliability store (wsmgmt.xml {@code <reliability><repository
 * type="memory" name="..."/>}) and delivered to the port, in the order of
 * its sequence numbers, by the port's message ordering task (every
 * order-interval seconds); its acknowledgment is answered at once, or, with
 * the "Callback" reply pattern, sent to its ReplyTo address by the
 * acknowledgment task (every ack-interval seconds).
 */
public class ReliabilityServerInterceptor implements Interceptor {
  /** Message context property of the acknowledgment to add to the response. */
  private static final String ACKNOWLEDGMENT = "oracle.ws.reliability.acknowledgment";
  /** Runs the tasks of all ports. */
  private static final Timer TIMER = new Timer("reliability", true);

  /**
   * Null unless init set up a memory store. While it is null, messages are never kept, only
   * acknowledged.
   */
  private ReliabilityStore store;
  private String endpointAddress;
  /**
   * The tasks are kept so that destroy can cancel them. They share one static daemon timer with
   * the tasks of other ports.
   */
  private final List<TimerTask> tasks = new ArrayList<TimerTask>();

  /** Sets up the port's store and tasks from its reliability configuration. */
  public void init(HandlerInfo info) {
    // Without handler configuration or a processor, there is nothing to set up.
    Map config = info == null ? null : info.getHandlerConfig();
    WebServiceProcessor processor =
      config == null ? null : (WebServiceProcessor) config.get(WebServiceProcessor.WEB_SERVICE_PROCESSOR);
    if (processor == null || processor.getEndpoint() == null) {
      return;
    }
    ReliabilityServerPortConfig portConfig = getPortConfig(config, processor);
    // Only a store type of exactly "Memory" gets a store and tasks.
    if (portConfig.isConfigNoTasks() || !"Memory".equals(portConfig.getStoreType())) {
      return;
    }
    // Stores are shared by name, so ports that name the same store use one store. This is why keep
    // locks on it.
    store = MemoryReliabilityStore.getStore(portConfig.getStoreProperties().getProperty("oracle.ws.reliability.store-name"));
    endpointAddress = processor.getEndpoint().getEndpointAddressSubContextUri();
    // Intervals are configured in seconds. An ack interval of 5 gives the task 5000 and runs it
    // every 5000 ms.
    schedule(new AckFaultTask(portConfig.getAckInterval() * 1000L, store), portConfig.getAckInterval());
    schedule(new MessageOrderingTask(portConfig.getOrderInterval() * 1000L, store, processor, null),
             portConfig.getOrderInterval());
  }

  /** The port's deployed reliability configuration (the port named as its pipeline names it), or the default one. */
  private static ReliabilityServerPortConfig getPortConfig(Map config, WebServiceProcessor processor) {
    InterceptorConfig interceptorConfig = (InterceptorConfig) config.get("oracle.j2ee.ws.common.mgmt.interceptor.config");
    // The configuration comes first from the handler configuration, then from the current
    // interceptor container.
    if (interceptorConfig == null && InterceptorContainerFactory.getCurrentInstance() != null) {
      // the container is made with the port's pipeline, after the processor's handler configuration
      interceptorConfig = InterceptorContainerFactory.getCurrentInstance().getConfig();
    }
    WebServiceEndpointInfo endpoint = processor.getEndpoint();
    PortId portId = new PortId(processor.getAppName(), processor.getModuleName(), endpoint.getWebServiceQName(),
                               endpoint.getEndpointName(), endpoint.implementedByEjbComponent(), endpoint.getVersionID());
    try {
      // No port element means the default configuration. A conversion failure becomes a
      // JAXRPCException and fails init.
      Element element = interceptorConfig == null ? null : interceptorConfig.getPortConfig("reliability", portId);
      if (element != null) {
        return (ReliabilityServerPortConfig) ReliabilityServerDescriptor.PORT_SERIALIZER.convertDomToObjects(element, false);
      }
    } catch (Exception e) {
      throw new JAXRPCException("invalid reliability configuration: " + e.getMessage(), e);
    }
    return new ReliabilityServerPortConfig();
  }

  private void schedule(TimerTask task, int seconds) {
    // Intervals under one second are raised to one second, since Timer rejects a period that is
    // not positive. For example, 0 gives 1000 ms. The first run comes after one full period.
    long period = Math.max(1, seconds) * 1000L;
    tasks.add(task);
    TIMER.schedule(task, period, period);
  }

  public boolean handleRequest(MessageContext context) {
    // A stored message that is delivered again is neither acknowledged nor stored again.
    if ("true".equals(context.getProperty("oracle.ws.reliability.ignore.message"))) {
      // a stored message delivered again; it is acknowledged by callback
      return true;
    }
    try {
      SOAPMessage message = ((SOAPMessageContext) context).getMessage();
      SOAPHeader header = message.getSOAPHeader();
      // A message with no header, no Request, or no MessageId is not a reliable message and passes
      // unchanged.
      Element request = header == null ? null : child(header, "Request");
      Element messageId = request == null ? null : child(request, "MessageId");
      if (messageId == null) {
        return true;
      }
      Element replyPattern = child(request, "ReplyPattern");
      Element pattern = replyPattern == null ? null : child(replyPattern, "Value");
      // A missing reply pattern counts as "Response".
      String patternValue = pattern == null ? "Response" : pattern.getTextContent().trim();
      GroupId groupId = new GroupId(messageId.getAttribute("groupId"));
      Element sequenceNum = child(messageId, "SequenceNum");
      // A number attribute that is not a long throws NumberFormatException, which is not wrapped
      // in a JAXRPCException.
      Long number = sequenceNum == null ? null : Long.valueOf(sequenceNum.getAttribute("number"));
      Response response = null;
      // An acknowledgment is built here only for the "Response" pattern. Callback acknowledgments
      // are left to the acknowledgment task.
      if (child(request, "AckRequested") != null && "Response".equals(patternValue)) {
        response = new Response();
        if (number != null) {
          SequenceReplies replies = new SequenceReplies(groupId);
          // One message acknowledges a range of one, for example 7 to 7.
          replies.addReplyRange(new ReplyRange(number.longValue(), number.longValue()));
          response.addSequenceReplies(replies);
        } else {
          response.addNonSequenceReply(new NonSequenceReply(groupId));
        }
      }
      // A message is kept only when there is a store, a sequence number and a MessageOrder
      // element.
      if (store != null && number != null && child(request, "MessageOrder") != null) {
        keep(context, message, groupId, number.longValue(), patternValue, replyPattern);
        if (response != null) {
          // The response to a kept request is a new message that carries only the acknowledgment.
          SOAPMessage ack = new MessageFactoryImpl().createMessage();
          ReliabilityUtils.insertAck(null, ack, response);
          ((SOAPMessageContext) context).setMessage(ack);
        } else {
          InternalMessageProperties.setResponseStatus(context, ResponseStatus.ONE_WAY_ACK);
        }
        // False ends request handling here, so the port does not process the message now; the
        // ordering task delivers it later.
        return false;
      }
      if (response != null) {
        // The acknowledgment waits in the context until handleResponse adds it to the port's real
        // response.
        context.setProperty(ACKNOWLEDGMENT, response);
      }
      return true;
    } catch (SOAPException e) {
      throw new JAXRPCException(e);
    } catch (ReliabilityStoreException e) {
      throw new JAXRPCException(e);
    }
  }

  /** Keeps the message in the store, for the ordering task to deliver. */
  private void keep(MessageContext context, SOAPMessage message, GroupId groupId, long number, String patternValue,
                    Element replyPattern) throws ReliabilityStoreException {
    ReplyPattern pattern = new ReplyPattern(patternValue);
    Element replyTo = replyPattern == null ? null : child(replyPattern, "ReplyTo");
    Element bareUri = replyTo == null ? null : child(replyTo, "BareURI");
    // The ReplyTo address is taken only from its BareURI element.
    if (bareUri != null) {
      pattern.setReplyTo(new ReplyTo(bareUri.getTextContent().trim()));
    }
    MessageHolder holder = new MessageHolder(groupId, new SequenceNumber(number), message, endpointAddress,
                                             (String) context.getProperty(WebServiceProcessor.URL_PATTERN),
                                             (String) context.getProperty("oracle.j2ee.ws.server.http.SOAPAction"),
                                             null, pattern);
    // The lock makes creating the group and storing the message one step for every port that
    // shares this store.
    synchronized (store) {
      if (store.getGroupHolder(groupId) == null) {
        // sequence numbers of a group start at 0
        store.updateGroupHolder(new GroupHolder(groupId, new SequenceNumber(0)));
      }
      store.updateMessageHolder(holder);
    }
  }

  public boolean handleResponse(MessageContext context) {
    Response response = (Response) context.getProperty(ACKNOWLEDGMENT);
    SOAPMessage message = ((SOAPMessageContext) context).getMessage();
    // Without an acknowledgment or a message, the response is left untouched.
    if (response != null && message != null) {
      try {
        ReliabilityUtils.insertAck(null, message, response);
      } catch (SOAPException e) {
        throw new JAXRPCException(e);
      }
    }
    return true;
  }

  public boolean handleFault(MessageContext context) {
    // Faults carry the same acknowledgment as responses.
    return handleResponse(context);
  }

  public void destroy() {
    // Only this port's tasks are cancelled. The shared timer keeps running for other ports.
    for (TimerTask task : tasks) {
      task.cancel();
    }
    tasks.clear();
  }

  /** The first wsrm child element of the given name, or null. */
  private static Element child(Node parent, String localName) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      // Only elements in the wsrm namespace match, and the namespace must match exactly.
      if (node instanceof Element && ReliabilityHeaders.NAMESPACE.equals(node.getNamespaceURI())
          && localName.equals(node.getLocalName())) {
        return (Element) node;
      }
    }
    return null;
  }
}
