/*
 * Factory contract: names a scheme and builds AuthChallenge objects from a transport and
 * connection provider, optionally for a given method.
 */
package a.a.a.x5.b.a.session;

public interface CallFactory {
  String getScheme();

  AuthChallenge newCall(HttpTransport transport, ConnectionProvider provider);

  AuthChallenge newCallWithMethod(String method, HttpTransport transport, ConnectionProvider provider);
}
