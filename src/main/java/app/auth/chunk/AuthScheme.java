/*
 * Both building methods get the request and a credentials source, so a scheme picks its own
 * credentials; the returned TypedRecord holds the header value.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.session.Credentials;

/**
 * An authentication scheme AuthDispatcher tries in turn: create answers a server challenge,
 * authenticate builds a header before any challenge; both return null when the scheme does not apply.
 */
public interface AuthScheme {

	TypedRecord create(String challenge, WebRequest request, Credentials credentials);

	TypedRecord authenticate(WebRequest request, Credentials credentials);

	String getName();
}
