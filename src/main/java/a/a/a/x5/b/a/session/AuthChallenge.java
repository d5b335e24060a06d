/*
 * Carries an authorization value, a required flag and an optional realm. The shorter constructors
 * default required to true and realm to null, and a package-private authenticator slot is filled
 * in after construction.
 */
package a.a.a.x5.b.a.session;

public class AuthChallenge {

  private String value;
  private boolean required;
  private String realm;
  private CallFactory authenticator;

  public AuthChallenge(String value) {
    this(value, true);
  }

  public AuthChallenge(String value, boolean required) {
    this(value, required, null);
  }

  public AuthChallenge(String value, boolean required, String realm) {
    this.value = value;
    this.required = required;
    this.realm = realm;
  }

  public String getValue() {
    return value;
  }

  final void setAuthenticator(CallFactory authenticator) {
    this.authenticator = authenticator;
  }

  public boolean isRequired() {
    return required;
  }

  final CallFactory getAuthenticator() {
    return authenticator;
  }
}
