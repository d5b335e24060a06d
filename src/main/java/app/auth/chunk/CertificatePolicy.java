/*
 * A single-method interface, so a lambda can serve; true accepts the certificate, false rejects
 * it.
 */
package app.auth.chunk;

import app.security.cert.CertificateWrapper;

/**
 * Decides whether a server certificate is accepted for a request, given the certificate problem
 * code (0 for none).
 */
public interface CertificatePolicy
{
	boolean matches(ServicePoint servicePoint, CertificateWrapper certificate, WebRequest request, int errorCode);
}
