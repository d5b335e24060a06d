/*
 * Holds a request's URI and method and answers the questions the authentication schemes ask.
 * getHost and getKey return the same URI under other names.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.session.Credentials;

/**
 * An http or https request (HttpWebRequest) as WebRequest's registry creates it: its URI and
 * method, the proxy it goes through (WebRequest's default proxy) and the credentials for the
 * server (none), which the authentication schemes read, and the encodings its response is decoded
 * from (none).
 */
public class SchemeRequest extends WebRequest {
	private final SchemeNames requestUri;
	/**
	 * Starts as GET; nothing in this class changes it.
	 */
	private String method = "GET";
	/**
	 * Nothing in this class assigns credentials or decompression, so they stay null and 0.
	 */
	private Credentials credentials;
	private int decompression;

	public SchemeRequest(SchemeNames requestUri) {
		this.requestUri = requestUri;
	}

	/** The request URI. */
	public SchemeNames getTarget() {
		return this.requestUri;
	}

	/** The request URI, under the name the Basic scheme uses. */
	public SchemeNames getHost() {
		return getTarget();
	}

	/** The request URI, under the name the Digest scheme keys its sessions with. */
	public SchemeNames getKey() {
		return getTarget();
	}

	public String getMethod() {
		return this.method;
	}

	/** The proxy the request goes through. */
	public Authenticator getProxy() {
		// Read from WebRequest on every call, so a later change of the default proxy is seen.
		return WebRequest.getDefaultProxy();
	}

	/** The credentials for the server. */
	public Credentials getServerCredentials() {
		return this.credentials;
	}

	/** The encodings decoded automatically: bit 1 gzip, bit 2 deflate. */
	public int getDecodeFlags() {
		return this.decompression;
	}
}
