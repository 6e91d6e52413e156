/* Stand-in for Oracle Platform Security's oracle.security.jps.callback.IdentityCallback: asks for the name of the identity to assert. */
package oracle.security.jps.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks a callback handler for the name of the user to run work as.
 */
public class IdentityCallback implements Callback {
  private String identity;

  public String getIdentity() {
    return identity;
  }

  public void setIdentity(String identity) {
    this.identity = identity;
  }
}
