/* Stand-in for Oracle ADF's oracle.adf.share.ADFContext: the ADF context of the current thread. */
package oracle.adf.share;

/** The ADF context of the current thread; none is made here, so there is never a current one. */
public class ADFContext {
  private static final ThreadLocal<ADFContext> CURRENT = new ThreadLocal<ADFContext>();

  public static boolean hasCurrent() {
    return CURRENT.get() != null;
  }

  public static ADFContext getCurrent() {
    return CURRENT.get();
  }

  /** Ends this context's time as the current thread's context. */
  public void removeAsCurrent() {
    if (CURRENT.get() == this) {
      CURRENT.remove();
    }
  }
}
