/*
 * Certificate decision that ignores the service point, the certificate and the request; only the
 * global proxy credentials and the error code matter.
 */
package app.auth.chunk;

import app.security.cert.CertificateWrapper;

/** Certificate policy that accepts when proxy credentials are set or the error code is 0 or -2146762495. */
final class NoRetry implements CertificatePolicy {
  public final boolean matches(ServicePoint servicePoint, CertificateWrapper certificate, WebRequest request, int errorCode) {
    if (ServicePointManager.getProxyCredentials() != null) {
      return true;
    }
    return errorCode == -2146762495 || errorCode == 0;
  }
}
