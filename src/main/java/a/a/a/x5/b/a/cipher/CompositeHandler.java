package a.a.a.x5.b.a.cipher;

import a.a.a.x5.b.a.addressing.Certificate;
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
	public final Certificate selectCertificate(CertificateList chain, Certificate certificate, String name, CertificateList requestedChain)
	{
		Certificate c = null;

		Iterator e = this.owner.items.iterator();
		while (e.hasNext())
		{
			KeyProvider h = (KeyProvider)(e.next());

			c = h.selectCertificate(chain, certificate, name, requestedChain);

		}

		return c;
	}

}
