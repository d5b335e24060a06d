/*
 * Answers NTLM challenges by keeping one NtlmAuthenticator per request in a shared weak map. Later
 * challenges on the same request continue the same handshake, and the entry goes away when the
 * request is garbage collected. create takes the server token from the challenge and passes it,
 * with an HTTP/1 exchange for the target and the credentials, to that handshake. authenticate
 * never answers.
 */
package app.security.ntlm;

import a.a.a.x5.b.a.session.AuthChallenge;
import a.a.a.x5.b.a.session.Credentials;
import a.a.a.x5.b.a.session.Http1Exchange;
import app.auth.chunk.AuthScheme;
import app.auth.chunk.SchemeRequest;
import app.auth.chunk.TypedRecord;
import app.auth.chunk.WebRequest;
import net.brimeza.ntlm.NtlmAuthenticator;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The NTLM authentication scheme: one NTLM handshake (net.brimeza.ntlm.NtlmAuthenticator) per
 * request answers the server's "NTLM" challenges in turn (negotiate, then the response to the
 * server's challenge). It never authenticates before a challenge.
 */
public class NtlmProvider implements AuthScheme {
	private static final Map<WebRequest, NtlmAuthenticator> SESSIONS = new WeakHashMap<WebRequest, NtlmAuthenticator>();

	public NtlmProvider() {
	}

	@Override
	public TypedRecord create(String challenge, WebRequest request, Credentials credentials) {
		if (credentials == null || challenge == null) {
			return null;
		}
		String header = challenge.trim();
		// Any challenge that contains "ntlm", in any case, is taken.
		if (header.toLowerCase(Locale.ROOT).indexOf("ntlm") == -1) {
			return null;
		}
		// What follows the scheme name is the server's token; a bare "NTLM" has none.
		int space = indexOfSpace(header);
		// Example: "NTLM abc" gives the token "abc"; a tab also ends the scheme name.
		String token = space != -1 ? header.substring(space).trim() : null;
		if (!(request instanceof SchemeRequest)) {
			return null;
		}
		NtlmAuthenticator session;
		// The map is static and shared by all providers and threads, so the lookup and the insert
		// happen under one lock.
		synchronized (SESSIONS) {
			session = SESSIONS.get(request);
			if (session == null) {
				session = new NtlmAuthenticator();
				SESSIONS.put(request, session);
			}
		}
		// The handshake reads the request's address from an HTTP/1 exchange for the same URI.
		AuthChallenge answer = session.authorize(token, new Http1Exchange(((SchemeRequest) request).getTarget()), credentials);
		return answer == null ? null : new TypedRecord(answer.getValue(), answer.isRequired());
	}

	@Override
	public TypedRecord authenticate(WebRequest request, Credentials credentials) {
		return null;
	}

	@Override
	public String getName() {
		return "NTLM";
	}

	private static int indexOfSpace(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ' ' || text.charAt(i) == '\t') {
				return i;
			}
		}
		return -1;
	}
}
