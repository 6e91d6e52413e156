/* Stand-in for OC4J's com.evermind.xml.EntityResolverUtil: gives the OC4J server's configured entity resolver. */
package com.evermind.xml;

/** Gives the server's configured entity resolver. */
public class EntityResolverUtil {
  private static ConfiguredEntityResolver resolver = new ConfiguredEntityResolver();

  /** Sets the default resolver up again. */
  public static void initDefault() {
    resolver = new ConfiguredEntityResolver();
  }

  public static ConfiguredEntityResolver getConfiguredEntityResolver() {
    return resolver;
  }
}
