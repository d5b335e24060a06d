/*
 * Typed list over CollectionBase that holds a peer's parsed certificates in the order received.
 * add and get only cast to and from CertificateStructure.
 */
package tls.crypto.x509;

import app.collections3.CollectionBase;
import app.crypto.x509.CertificateStructure;

/**
 * The certificates a TLS peer sent (X509CertificateCollection), its own certificate first.
 */
public class CertificateChain extends CollectionBase {
	public CertificateChain() {
	}

	public int add(CertificateStructure certificate) {
		return super.add(certificate);
	}

	@Override
	public CertificateStructure get(int index) {
		return (CertificateStructure) super.get(index);
	}

	/** get under the name the server settings use. */
	public CertificateStructure getItem(int index) {
		return get(index);
	}
}
