/*
 * Message-driven entry point for asynchronous responses. Before delegating to the inherited
 * onMessage, it records the RELATES_TO message id and detects whether a container-managed
 * transaction is present, storing both in inherited fields. A failure is rethrown as a
 * RuntimeException unless the callback returned a SOAP fault; in that case it is logged with the
 * HTTP response code and onMessage returns normally. cleanup runs on every path.
 */
package oracle.j2ee.ws.server.jaxws;

import java.util.logging.Level;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;

public class AsyncResponseProcessorMDB extends AsyncResponseProcessor implements MessageDrivenBean, MessageListener {
  private MessageDrivenContext ctx = null;

  // ----------------------------------- methods from MessageDrivenBean interface ------------------------------------
  @Resource
  public void setMessageDrivenContext(MessageDrivenContext ctx) throws EJBException {
    this.ctx = ctx;
  }

  public void ejbCreate() {
  }

  public void ejbRemove() {
    // Dropping the context ends its use after the container removes the bean.
    ctx = null;
  }

  // ------------------------------------- the onMessage method. -----------------------------------------

  @Override
  public void onMessage(Message message) {
    
    try {
    
      // Log information for this message
      try {
        // The RELATES_TO property tags all later logs. A JMSException here is only printed and
        // processing continues.
        messageId = message.getStringProperty(AsyncMessageProperty.RELATES_TO.toString());
        JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, 
            "OWS-50076", 
              new Object[] { messageId, message.getStringProperty(AsyncMessageProperty.SERVICE_NAME.toString()),  
                             message.getStringProperty(AsyncMessageProperty.MESSAGE_SELECTOR.toString())}));
      } catch (JMSException e) {
        e.printStackTrace();
      }
    
      // ----------------------------------- Check if we are running in CMT mode ---------------------------------------
      isMDBRunningInCMT = false;
      try {
        // getRollbackOnly throws IllegalStateException when the bean has no container-managed
        // transaction, so reaching the next lines proves CMT mode.
        boolean ctxRollbackOnly = ctx.getRollbackOnly();
        JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
            JAXWSMessageBundle.class, "OWS-50077", new Object[] { messageId, Boolean.toString(ctxRollbackOnly) }));
        isMDBRunningInCMT = true;
      } catch (IllegalStateException e) {
        // MDB is not running as CMT
        JAXWSMessages.log(Level.FINE, 
          BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50078", new Object[] { messageId }));
      }

      try {
        super.onMessage(message);
        JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50079", new Object[] { messageId }));
      } catch (Exception e) {
        JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class,
          "OWS-50080", new Object[] { messageId }), e);
        
        // Checked exceptions are wrapped so that they can be thrown from onMessage, which declares
        // none.
        if (!(e instanceof RuntimeException)) {
          e = new RuntimeException(BaseMessageBundle.getString(JAXWSMessageBundle.class, 
              "OWS-50081", new Object[] { messageId }), e);
        }
          
        // The flag is read from inherited state that super.onMessage may set. When the callback
        // answered with a SOAP fault, the error is logged with the HTTP code instead of being
        // thrown.
        if (!gotSoapFaultFromCallback) {
          throw (RuntimeException)e;
        } else {
          JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(
            JAXWSMessageBundle.class, "OWS-50082", new Object[] { messageId, Integer.toString(httpResponseCode) }));
        }
      }
    
    } finally {
      // Runs whether processing succeeded, threw or was swallowed.
      cleanup();
    }
  }

}
