/*
 * Exposes findKey as the entry point and forwards each call to resolveSigner, whose default answer
 * is null; a subclass overrides resolveSigner to supply the key for a certificate and name.
 */
package a.a.a.x5.b.a.cipher;

import app.security.cert.CertificateWrapper;
import crypto.dsa.DsaKeyBase;

/**
 * Picks the private key that goes with a certificate (the client key-selection callback).
 * Callers ask findKey; a handler written under the other name, resolveSigner, is reached through it.
 */
public abstract class CertificateLookupBase extends app.fax.tasks.Node2
{
	public DsaKeyBase findKey(CertificateWrapper certificate, String name)
	{
		return resolveSigner(certificate, name);
	}

	/** No key unless a subclass finds one. */
	public DsaKeyBase resolveSigner(CertificateWrapper certificate, String name)
	{
		return null;
	}
}
