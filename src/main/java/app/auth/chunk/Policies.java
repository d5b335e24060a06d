/*
 * Static factory for authenticators. acceptAll returns a policy that handles every location
 * unchanged and has no credentials, and defaultPolicy returns the default proxy from WebRequest.
 */
package app.auth.chunk;
import a.a.a.x5.b.a.session.Credentials;


/** Factory for creating authorization policies. */
@Deprecated
public class Policies {
  /** Creates a policy that accepts all requests. */
  public static Authenticator acceptAll() {
    return new AcceptAll();
  }

  /** Creates a default policy. */
  public static Authenticator defaultPolicy() {
    return WebRequest.getDefaultProxy();
  }

  /** Inner policy type. */
  static final class AcceptAll implements Authenticator {
    /**
     * Never assigned elsewhere, so getCredentials always returns null.
     */
    private Credentials credentials = null;

    public final Credentials getCredentials() {
      return credentials;
    }

    public final boolean canHandle(SchemeNames location) {
      return true;
    }

    /**
     * Returns the location unchanged, since every location is accepted.
     */
    public final SchemeNames prepare(SchemeNames location) {
      return location;
    }
  }
}
