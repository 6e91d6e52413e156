/* Stand-in for Oracle Platform Security's oracle.security.jps.JpsContextFactory: hands out the security context. */
package oracle.security.jps;

/**
 * Hands out the security context of the platform.
 */
public class JpsContextFactory {
  private static final JpsContextFactory FACTORY = new JpsContextFactory();

  private final JpsContext context = new JpsContext();

  public static JpsContextFactory getContextFactory() throws JpsException {
    return FACTORY;
  }

  public JpsContext getContext() throws JpsException {
    return context;
  }
}
