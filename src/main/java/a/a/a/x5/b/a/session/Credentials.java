/*
 * Holds a user name, password and optional domain, and serves as its own ConnectionProvider:
 * newConnection returns this same object whatever the context or auth type. Every getter
 * substitutes StringUtils2.EMPTY for a null field, so callers never receive null from them.
 */
package a.a.a.x5.b.a.session;

import app.lib.core.runtime.compat.system.array.Uri;
import a.a.a.x5.b.a.array.StringUtils2;

public class Credentials implements ConnectionProvider {

  private String user;
  private String password;
  private String domain;

  public Credentials(String user, String password) {
    this.user = user;
    this.password = password;
  }

  public Credentials(String user, String password, String domain) {
    this(user, password);
    this.domain = domain;
  }

  public String getPassword() {
    String rc = password;
    if (rc == null)
      rc = StringUtils2.EMPTY;
    return rc;
  }

  public String getDomain() {
    String rc = domain;
    if (rc == null)
      rc = StringUtils2.EMPTY;
    return rc;
  }

  public String getUser() {
    String rc = this.user;
    if (rc == null)
      rc = StringUtils2.EMPTY;
    return rc;
  }

  @Override
  public Credentials newConnection(Uri context, String authType) {
    return this;
  }
}
