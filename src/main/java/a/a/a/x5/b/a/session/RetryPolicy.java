/*
 * Decides, for a numbered attempt, whether a session should retry a transport given a certificate.
 */
package a.a.a.x5.b.a.session;

import app.security.cert.CertificateWrapper;

public interface RetryPolicy {
  boolean shouldRetry(ChannelSession session, CertificateWrapper certificate, HttpTransport transport, int attempt);
}
