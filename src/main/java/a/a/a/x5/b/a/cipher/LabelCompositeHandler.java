/*
 * Key lookup that queries every CertificateLookupBase in its ExtensionHandlerList and returns the
 * first non-null key found.
 */
package a.a.a.x5.b.a.cipher;

import app.security.cert.CertificateWrapper;
import crypto.dsa.DsaKeyBase;

import java.util.Iterator;

final class LabelCompositeHandler extends CertificateLookupBase
{
	private ExtensionHandlerList owner;

	LabelCompositeHandler(ExtensionHandlerList owner)
	{
		super();
		this.owner = owner;
	}


	@Override
	public final DsaKeyBase findKey(CertificateWrapper certificate, String name)
	{
		DsaKeyBase k = null;

		Iterator e = this.owner.items.iterator();
		while (e.hasNext())
		{
			CertificateLookupBase h = (CertificateLookupBase)(e.next());

			DsaKeyBase found = h.findKey(certificate, name);
			// Handlers after a hit are still called, but their results are ignored; the result is
			// null when no handler finds a key.
			k = k != null ? k : found;

		}

		return k;
	}

}
