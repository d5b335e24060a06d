/*
 * Combines every handler in a chain into one certificate check that passes only when all of them
 * accept the certificate for the given subject.
 */
package tls.kdf;

import app.security.cert.CertificateWrapper;
import app.value.ValueConverter;

final class CompositeExtensionHandler extends ExtensionHandler {
	private ExtensionHandlerChain chain;

	CompositeExtensionHandler(ExtensionHandlerChain chain) {
		this.chain = chain;
	}

	@Override
	public final boolean accepts(CertificateWrapper certificate, int[] subject) {
		boolean result = ValueConverter.requireNonNull(ValueConverter
				.<Boolean> defaultValue(boolean.class), boolean.class);

		// Every handler runs; any single rejection rejects the certificate.
		boolean rejected = false;
		for (ExtensionHandler handler : chain.items) {
			result = handler.accepts(certificate, subject);
			rejected |= !result;
		}

		// Since rejected already folds in the last result, this equals !rejected once any handler
		// has run.
		return result && !rejected;
	}
}
