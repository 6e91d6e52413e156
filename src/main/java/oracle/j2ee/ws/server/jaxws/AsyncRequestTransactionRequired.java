/*
 * Manages two JTA transactions around one asynchronous web method call: an optional
 * container-managed main transaction and an optional transaction begun just for the web method.
 * handleBeginningOfWebMethod must be called first, because it fetches the TransactionManager that
 * later handlers use, suspends the main transaction and may begin the web-method transaction.
 * Later handlers run at set points of message processing. Each one commits or rolls back the
 * web-method transaction, then resumes the suspended main transaction. State is shared through
 * suspendedTransaction, transactionForWebMethod and mainTransactionStatus; each is cleared or
 * updated as the transactions move on, so repeated calls become no-ops.
 */
package oracle.j2ee.ws.server.jaxws;

import java.util.logging.Level;

import javax.ejb.EJBContext;
import javax.transaction.InvalidTransactionException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;

public class AsyncRequestTransactionRequired implements AsyncRequestTransaction {
  /**
   * Lifecycle of the main transaction; isMainTransactionActive reports true only for STARTED and
   * RESUMED.
   */
  private static enum TransactionStatus {
    NOT_RUNNING,
    STARTED,
    SUSPENDED,
    COULD_NOT_RESUME,
    RESUMED,
    ROLLEDBACK,
    COMMITTED
  };

  // ---------------------------------- store the parameters ----------------------------------
  private EJBContext ctx;

  // ------------------------------------- initialize -------------------------------------
  //  In an MDB, the main transaction is the Container managed Transaction  started for the MDB to process the incoming message
  //    and the web method transaction is the Program managed UserTransaction started in the web method.

  private TransactionManager transactionManager;

  // associate the container managed transaction, suspended in the beginning of handling the transport message
  private Transaction suspendedTransaction;

  // associate the webmethod transaction
  private Transaction transactionForWebMethod;

  // flag to indicate if the main transaction was already active when the MDB message processing begins
  private boolean mainTransactionAlreadyActive;

  /**
   * Set to STARTED or NOT_RUNNING by the constructor, then moved by the suspend, resume and
   * rollback helpers.
   */
  TransactionStatus mainTransactionStatus;

  /**
   * Used only to tag every log and exception message.
   */
  private String messageId;

  /**
   * Only the EJB context and flags are stored here; the TransactionManager is looked up lazily in
   * handleBeginningOfWebMethod.
   */
  public AsyncRequestTransactionRequired(EJBContext ctx, boolean isMDBRunningInCMT, String messageId) {
    this.ctx = ctx;
    this.transactionManager = null;
    this.suspendedTransaction = null;
    this.transactionForWebMethod = null;
    mainTransactionAlreadyActive = isMDBRunningInCMT;
    mainTransactionStatus = (isMDBRunningInCMT) ? TransactionStatus.STARTED : TransactionStatus.NOT_RUNNING;
    this.messageId = messageId;
  }

  // -------------------------------- start of public transaction handling -------------------------------------
  public void handleBeginningOfWebMethod(boolean webMethodNeedsANewTx) {
    // An IllegalArgumentException from the lookup is wrapped with OWS-50088. A null manager raises
    // the RuntimeException from getTransactionManager instead.
    try {
      this.transactionManager = getTransactionManager();
    } catch (IllegalArgumentException e) {
      throw new RuntimeException(BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50088", new Object[] { messageId }), e);
    }
  
    try {
      // suspend the MDB transaction
      suspendMainTransaction();

      // When false, transactionForWebMethod stays null, so the commit and rollback paths only
      // resume the main transaction.
      if (webMethodNeedsANewTx) {
        // new transaction for this WebMethod.
        transactionManager.begin(); 

        // begin() binds the new transaction to the thread. Keeping the reference lets later
        // handlers test for null and read its status.
        transactionForWebMethod = transactionManager.getTransaction();
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
          JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50089", new Object[] { messageId }));
        }
      }
    } catch (Exception e) {
      // Any failure in suspending or beginning is logged at SEVERE and rethrown unchecked.
      String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50090", new Object[] { messageId });
      JAXWSMessages.log(Level.SEVERE, msg, e);
      throw new RuntimeException(msg, e);
    }
  }

  /**
   * Does nothing unless the MDB started inside a container-managed transaction. suspend() detaches
   * that transaction from the thread and returns it for resumeMainTrans.
   */
  private void suspendMainTransaction() {
    if (mainTransactionAlreadyActive) {
      transactionManager = getTransactionManager();
      try {
        suspendedTransaction = transactionManager.suspend();
        mainTransactionStatus = TransactionStatus.SUSPENDED;
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
          JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50091", new Object[] { messageId }));
        }
      } catch (SystemException e) {
        String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50092", new Object[] { messageId });
        JAXWSMessages.log(Level.SEVERE, msg, e);
        throw new RuntimeException(msg, e);
      }
    }
  }

  /**
   * A SOAP fault commits the web-method transaction like a normal return, unless the web method
   * marked it rollback-only.
   */
  public void handleSOAPFaultInWebMethod() {
    handleRollbackIfSetInWebMethod();
  }

  /**
   * Rolls back only a web-method transaction that is marked rollback-only. An active one is left
   * for handleCompletionOfMessageProcessing to commit.
   */
  private void handleRollbackIfSetInWebMethod() {
    if (transactionForWebMethod == null) {
      return;
    }
    try {
      if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
        JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
            JAXWSMessageBundle.class, "OWS-50173",
              new Object[] { messageId, "handleRollbackIfSetInWebMethod", Integer.valueOf(transactionForWebMethod.getStatus()) }));
      }
      if (transactionForWebMethod.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
        JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50093", new Object[] { messageId }));
        // The rollback helper also resumes the main transaction.
        rollbackUserTransForWebMethod();
      }
    } catch (SystemException e) {
      String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50094", new Object[] { messageId });
      JAXWSMessages.log(Level.SEVERE, msg, e);
      throw new RuntimeException(msg, e);
    }
  }

  
  /**
   * Rolls back unconditionally. With no web-method transaction, this only resumes the main
   * transaction.
   */
  public void handleUnexpectedExceptionInWebMethod() {
    // this is for Exceptions in the Web method.
    // So, rollback the web method transaction and resume the main transaction.
    JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50095", new Object[] { messageId }));
    rollbackUserTransForWebMethod();
  }

  public void handleFailureInProcessingResponse() {
    // this is for failures while processing the response.
    // So, rollback the web method transaction and resume the main transaction.
    JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50096", new Object[] { messageId }));
    rollbackUserTransForWebMethod();
  }

  /**
   * Normal end of processing: the commit helper commits any web-method transaction and resumes the
   * main transaction in either case.
   */
  public void handleCompletionOfMessageProcessing() {
    // commit the transaction for WebMethod and resume the main transaction
    try {
      if (transactionForWebMethod != null) {
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
          JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, 
              "OWS-50097", new Object[] { messageId, Integer.toString(transactionForWebMethod.getStatus()) }));
        }
      } else {
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
          JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, 
              "OWS-50098", new Object[] { messageId }));
        }
      }
      
      commitUserTransForWebMethod();
      transactionForWebMethod = null;
    } catch (WebMethodCommitException e) {
      // already logged when the commit failed
      throw e;  
    } catch (Exception e) {
      logException(e);
      throw new RuntimeException(e);
    }
  }
  
  private void logException(Throwable e) {
    JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50042", new Object[] { messageId }), e);
  }

  /**
   * Order matters: the web-method rollback also resumes the main transaction before
   * rollbackMainTrans inspects its state.
   */
  public void handleExceptionInMessageProcessing() {
    // rollback the web method transaction
    // rollback the parent transaction
    rollbackUserTransForWebMethod();
    rollbackMainTrans();
  }

  
  
  // -------------------------------------- start internal functions ------------------------------------
  // get hold of the TransactionManager
  private TransactionManager getTransactionManager() {
    // The manager is cached after the first lookup. The lookup goes through the platform adapter
    // for this bean's EJBContext.
    if (transactionManager == null) {
      transactionManager = PlatformAdapterManager.getInstance().getManagementAdapter()
        .getTransactionManager(ctx);
      if (transactionManager == null) {
        throw new RuntimeException(BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50100", new Object[] { messageId }));
      }
    }
    return transactionManager;
  }

  // re-associate the MDB transaction
  private void resumeMainTrans() {
    // No-op when nothing was suspended or it was already resumed.
    if (suspendedTransaction != null) {
      try {
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
          JAXWSMessages.log(Level.FINE, 
              BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50174", new Object[] { messageId, "resumeMainTrans {", Integer.valueOf(suspendedTransaction.getStatus()) }));
        }
        // A main transaction that was rolled back while suspended is not resumed; its status
        // becomes ROLLEDBACK.
        if (suspendedTransaction.getStatus() == Status.STATUS_ROLLEDBACK) {
          // Main transaction is already rolled back
          mainTransactionStatus = TransactionStatus.ROLLEDBACK;
        } else {
          transactionManager.resume(suspendedTransaction);
          mainTransactionStatus = TransactionStatus.RESUMED;
        }
      } catch (InvalidTransactionException invalidTxEx) {
        // the main transaction cannot be resumed, log only
        mainTransactionStatus = TransactionStatus.COULD_NOT_RESUME;
        String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50102", new Object[] { messageId });
        JAXWSMessages.log(Level.SEVERE, msg, invalidTxEx);
      } catch (Exception e) {
        // throw a runtime exception if this happens
        mainTransactionStatus = TransactionStatus.COULD_NOT_RESUME;
        String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50102", new Object[] { messageId });
        JAXWSMessages.log(Level.SEVERE, msg, e);
        throw new RuntimeException(msg, e);
      } finally {
	      // Cleared in every outcome, so a second call does nothing.
	      suspendedTransaction = null;
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
          JAXWSMessages.log(Level.FINE, 
              BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50174", new Object[] { messageId, "resumeMainTrans }", mainTransactionStatus }));
          if (mainTransactionStatus == TransactionStatus.RESUMED) {
            JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50101", new Object[] { messageId }));
          }
        }
      }
    }
  }

  // rollback the web method transaction
  private void rollbackUserTransForWebMethod() {
    if (transactionForWebMethod != null) {
      try {
        
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
          JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(
              JAXWSMessageBundle.class, "OWS-50173",
                new Object[] { messageId, "rollbackUserTransForWebMethod", Integer.valueOf(transactionForWebMethod.getStatus()) }));
        }
      
        // rollback() acts on the thread's current transaction, which is the web-method one bound
        // by begin() while the main one is suspended.
        transactionManager.rollback();
        JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50103", new Object[] { messageId }));
      } catch (SystemException e) {
        String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50104", new Object[] { messageId });
        JAXWSMessages.log(Level.SEVERE, msg, e);
        throw new RuntimeException(msg, e);
      } finally {
	      // Cleared even on failure. If rollback throws, the exception leaves before
	      // resumeMainTrans below runs.
	      transactionForWebMethod = null;   
      }
    }
    // resume the suspended main transaction.
    resumeMainTrans();
  }

  // commit the web method transaction
  private void commitUserTransForWebMethod() {
    if (transactionForWebMethod != null) {
      try {
        // commit() acts on the thread's current transaction, the one begun for the web method.
        transactionManager.commit();
        
        // A logging error is swallowed so that a commit that succeeded is not reported as failed.
        try {
          JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50105", new Object[] { messageId }));
        }
        catch(Exception e) {
          // logging failures are ignored
        }
      } catch (Exception e) {
        String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50106", new Object[] { messageId });
        JAXWSMessages.log(Level.SEVERE, msg, e);
        // Any commit failure surfaces as WebMethodCommitException.
        throw new WebMethodCommitException(msg, e);
      } finally {
        transactionForWebMethod = null;
        // Resume is attempted after every commit attempt. Its exceptions are swallowed so that a
        // commit exception, if any, is the one that propagates.
        try {
          resumeMainTrans();
        } catch (Exception e2) {
          
        }
      }
    } 
    else {
      // No web-method transaction, so only the main transaction is resumed.
      resumeMainTrans();
    }
  }
  
  
  // rollback the parent transaction
  private void rollbackMainTrans() {
    try {
      // Calls setRollbackOnly only when the main transaction existed, status is RESUMED, the
      // suspendedTransaction reference is still held and that transaction is not already rolled
      // back; otherwise nothing changes.
      if (mainTransactionAlreadyActive) {
        // mark for rollback
        if (mainTransactionStatus == TransactionStatus.RESUMED) {
	      if (suspendedTransaction != null) {
		if (suspendedTransaction.getStatus() != Status.STATUS_ROLLEDBACK) {
		  suspendedTransaction.setRollbackOnly();
		  mainTransactionStatus = TransactionStatus.ROLLEDBACK;
		}

	      }
  	  }
      }
    } catch (SystemException e) {
      String msg = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50107", new Object[] { messageId });
      JAXWSMessages.log(Level.SEVERE, msg, e);
      throw new RuntimeException(msg, e);
    }
  }
  
  // -------------------------------------- end internal functions ------------------------------------

  public void handleNormalCompletionInWebMethod() {
    // Same check as for a SOAP fault: roll back only if the web method marked its transaction
    // rollback-only.
    handleRollbackIfSetInWebMethod();
  }

  /**
   * True only if a web-method transaction exists and its status is STATUS_ACTIVE. A status read
   * failure yields false.
   */
  public boolean isUserTransactionActive() {
    if (transactionForWebMethod == null) {
      return false; 
    } 
    
    try {
      return transactionForWebMethod.getStatus() == Status.STATUS_ACTIVE;
    } catch (SystemException e) {
      e.printStackTrace();
    }
    return false;
  }

  public boolean isMainTransactionActive() {
    if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
      JAXWSMessages.log(Level.FINE, 
          BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50174", 
              new Object[] { messageId, "isMainTransactionActive", mainTransactionStatus }));
    }
    // For example, after resumeMainTrans finds the transaction rolled back, status is ROLLEDBACK
    // and this returns false.
    return ((mainTransactionStatus == TransactionStatus.STARTED) || (mainTransactionStatus == TransactionStatus.RESUMED));
  }
}
