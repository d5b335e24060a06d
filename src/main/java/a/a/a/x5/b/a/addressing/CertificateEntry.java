/*
 * Extends CertificateWrapper with one private DsaKeyBase field, signer, exposed read-only through
 * getSigner; the public constructor leaves it null.
 */
package a.a.a.x5.b.a.addressing;

import app.security.cert.CertificateWrapper;
import crypto.dsa.DsaKeyBase;

/**
 * A certificate that may carry its private key (X509Certificate2); the TLS client signs with that
 * key when it presents the certificate.
 */
public class CertificateEntry extends CertificateWrapper {
	private DsaKeyBase signer;

	public CertificateEntry() {
	}

	/** The private key of the certificate, or null when it has none. */
	public DsaKeyBase getSigner() {
		return this.signer;
	}
}
