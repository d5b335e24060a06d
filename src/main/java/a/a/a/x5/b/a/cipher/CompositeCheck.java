/*
 * Cipher-suite filter that passes a certificate and suite list to every filter in a Group and
 * accepts only when all of them accept.
 */
package a.a.a.x5.b.a.cipher;

import app.security.cert.CertificateWrapper;
import a.a.a.x5.b.a.convert.ValueConverter;

import java.util.Iterator;

final class CompositeCheck extends CipherSuiteFilter
{
    private Group handlers;

	CompositeCheck(Group handlers)
	{
		super();
		this.handlers = handlers;
	}


	@Override
	public final boolean acceptCipherSuite(CertificateWrapper certificate, int[] cipherSuites)
	{
		// This start value is used only for an empty group, because otherwise the loop overwrites
		// it.
		boolean b = (ValueConverter.castNonNull(
				ValueConverter.newDefault(boolean.class),
				boolean.class)).booleanValue();
		
		// Every handler is called; any single rejection rejects the certificate
		boolean rejected = false;
		Iterator e = this.handlers.items.iterator();
		while (e.hasNext())
		{
			CipherSuiteFilter h = (CipherSuiteFilter)(e.next());

			b = h.acceptCipherSuite(certificate, cipherSuites);
			rejected |= !b;

		}

		// Example: answers true, false, true leave b true but rejected true, so the result is
		// false.
		return b && !rejected;
	}

}
