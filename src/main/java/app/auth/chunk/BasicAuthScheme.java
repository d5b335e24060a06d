package app.auth.chunk;

import a.a.a.x5.b.a.session.Credentials;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

final class BasicAuthScheme implements AuthScheme {
	/**
	 * Returns null on every path that does not throw. Credentials are consulted only when context
	 * is a SchemeRequest.
	 */
	private static TypedRecord buildChallenge(WebRequest context, Credentials credentials) {
		SchemeRequest session = ValueConverter.coerceTo(context, SchemeRequest.class);
		if ((session != null) && (credentials != null)) {
			// a matching credential fails with a NullPointerException
			if (credentials.newConnection(session.getHost(), "basic") != null) {
				throw null;
			}
			return null;
		}

		return null;
	}

	@Override
	public final TypedRecord create(String authenticate, WebRequest context, Credentials credentials) {
		if ((credentials == null) || (authenticate == null)) {
			return null;
		}
		// Trims and lower-cases the header before comparing it with "basic". Any result other than
		// -1 goes on to buildChallenge.
		if (StringUtil.compareIgnoreCase(StringUtil.toLowerInvariant(StringUtil.trim(authenticate)), "basic",
				(short) 4) != -1) {
			return buildChallenge(context, credentials);
		}
		return null;
	}

	@Override
	public final String getName() {
		return "Basic";
	}

	@Override
	public final TypedRecord authenticate(WebRequest context, Credentials credentials) {
		return buildChallenge(context, credentials);
	}
}
