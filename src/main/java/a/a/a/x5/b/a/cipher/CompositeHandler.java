/*
 * Key provider that asks each KeyProvider in its HandlerList to select a certificate and returns
 * the answer of the last one asked, or null when the list is empty.
 */
package a.a.a.x5.b.a.cipher;

import app.security.cert.CertificateWrapper;
import app.security.cert.CertificateList;

import java.util.Iterator;

final class CompositeHandler extends KeyProvider
{
	private HandlerList owner;

	CompositeHandler(HandlerList owner)
	{
		super();
		this.owner = owner;
	}


	@Override
	public final CertificateWrapper selectCertificate(CertificateList chain, CertificateWrapper certificate, String name, CertificateList requestedChain)
	{
		CertificateWrapper c = null;

		Iterator e = this.owner.items.iterator();
		while (e.hasNext())
		{
			KeyProvider h = (KeyProvider)(e.next());

			// Each answer replaces the previous one, even with null, so list order decides the
			// result.
			c = h.selectCertificate(chain, certificate, name, requestedChain);

		}

		return c;
	}

}
