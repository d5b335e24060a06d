package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;

final class BasicAuthScheme
    implements CallFactory {

  /**
   * Makes one byte per character, filling the array from the last index down, and leaves each
   * character's conversion to ValueConverter.
   */
  private static byte[] toBytes(String s) {
    int ch;
    byte[] buf = new byte[ch = s.length()];
    while (--ch >= 0) {
      buf[ch] = ValueConverter.toByteByType(s.charAt(ch), 4);
    }
    return buf;
  }

  private static AuthChallenge buildAuthorization(HttpTransport transport, ConnectionProvider initHandler) {
    Http1Exchange e = ValueConverter.coerce(transport, Http1Exchange.class);

    // Returns null when the transport cannot be treated as an Http1Exchange or there is no
    // provider to ask.
    if (e == null || initHandler == null) {
      return null;
    }

    Credentials creds =
        initHandler.newConnection(e.getSessionContext(), "basic");

    if (creds == null) {
      return null;
    }

    String s = creds.getUser();
    // An empty user name yields no challenge at all, even if a password is present.
    if (s == null || "".equals(s)) {
      return null;
    }

    s = creds.getPassword();
    String s1 = creds.getDomain();
    // A domain made only of spaces counts as absent. For example, user "bob" with password "pw"
    // and no domain gives "bob:pw", which encodes to "Basic Ym9iOnB3".
    if (s1 != null && !"".equals(s1) && !"".equals(StringUtils2.trim(s1))) {
      s = StringUtils2.concatStrings(s1, "\\", creds.getUser(), ":", s);
    } else {
      s = StringUtils2.concatStrings(creds.getUser(), ":", s);
    }

    s = StringUtils2.concatStrings("Basic ", ConvertUtil.toBase64String(BasicAuthScheme.toBytes(s)));
    return new AuthChallenge(s);
  }

  @Override
  public final AuthChallenge newCall(HttpTransport transport, ConnectionProvider initHandler) {
    return BasicAuthScheme.buildAuthorization(transport, initHandler);
  }

  @Override
  public final AuthChallenge newCallWithMethod(String authScheme, HttpTransport transport, ConnectionProvider initHandler) {
    if (initHandler == null || authScheme == null) {
      return null;
    }

    // The trimmed, lower-cased scheme only has to contain "basic" somewhere, so a value such as
    // "Basic realm=x" also matches.
    if (StringUtils2.indexOfWithComparisonFull(
        StringUtils2.toLowerCurrent(StringUtils2.trim(authScheme)),
        "basic",
        (short) 4) == -1) {
      return null;
    }

    return BasicAuthScheme.buildAuthorization(transport, initHandler);

  }

  @Override
  public final String getScheme() {
    return "Basic";
  }

}
