/*
 * Keeps Digest state across requests: parseChallenge must succeed before authorize, which
 * otherwise throws InvalidOperationException. The client nonce is drawn once from SecureRandom and
 * reused for the entry's life, while the nonce count rises by one for each header built with
 * qop=auth, so successive headers send nc=00000001, 00000002 and so on. authorize is synchronized,
 * so two concurrent calls cannot write the same count.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.session.Credentials;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One Digest authentication session (RFC 2617): the parameters of the server's challenge (realm,
 * nonce, opaque, algorithm MD5 or MD5-sess, qop), a client nonce and the count of requests made
 * with the server's nonce. authorize builds the Authorization header value for a request.
 */
final class DigestEntry {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * authorize overwrites this object in place, so it holds a copy rather than the value utcNow
	 * returned.
	 */
	private final DateTime created = DateTime.utcNow().copy();
	private Map<String, String> parameters;
	private String qop;
	private String clientNonce;
	/**
	 * Starts at 1 and advances only when qop is in use; parseChallenge resets neither it nor the
	 * client nonce.
	 */
	private int nonceCount = 1;

	DigestEntry() {
	}

	/**
	 * Reads a "Digest ..." challenge; false when it is not one or lacks a nonce, or names an
	 * algorithm other than MD5 and MD5-sess.
	 */
	boolean parseChallenge(String challenge) {
		String text = challenge.trim();
		// The scheme name is matched without case as a prefix; the text after its six letters is
		// parsed as parameters.
		if (!text.regionMatches(true, 0, "digest", 0, 6)) {
			return false;
		}
		Map<String, String> values = parseParameters(text.substring(6));
		// A malformed parameter list or missing nonce rejects the challenge and leaves any earlier
		// parameters in place.
		if (values == null || values.get("nonce") == null) {
			return false;
		}
		String algorithm = values.get("algorithm");
		// Any algorithm starting with MD5 passes here; authorize treats only an exact MD5-sess as
		// the session variant.
		if (algorithm != null && !algorithm.toUpperCase(Locale.ROOT).startsWith("MD5")) {
			return false;
		}
		this.parameters = values;
		// qop is cleared first so a new challenge without auth drops an earlier choice; only auth
		// is taken, so an offer of auth-int alone leaves it null and the shorter response form is
		// used.
		this.qop = null;
		String offered = values.get("qop");
		if (offered != null) {
			for (String option : offered.split(",")) {
				if (option.trim().equalsIgnoreCase("auth")) {
					this.qop = "auth";
				}
			}
		}
		return true;
	}

	/** The server's nonce. */
	String getKey() {
		// Precondition: parseChallenge has succeeded; before that parameters is null.
		return this.parameters.get("nonce");
	}

	/** When the session was last used. */
	DateTime getCreated() {
		return this.created;
	}

	/**
	 * The Authorization value for request with the "digest" credentials credentials give for its
	 * URI; null when there are none or the request is not an http request.
	 */
	synchronized TypedRecord authorize(WebRequest webRequest, Credentials credentials) {
		if (this.parameters == null) {
			throw new app.convert.InvalidOperationException();
		}
		if (!(webRequest instanceof SchemeRequest)) {
			return null;
		}
		SchemeRequest request = (SchemeRequest) webRequest;
		// Marks the entry as used even when no header results below.
		DateTime.utcNow().copyTo(this.created);
		// Credentials are asked for the request's target under the name digest; an empty user name
		// counts as none.
		Credentials credential = credentials.newConnection(request.getTarget(), "digest");
		if (credential == null || credential.getUser() == null || credential.getUser().isEmpty()) {
			return null;
		}
		String user = credential.getUser();
		// A null password is hashed as empty.
		String password = credential.getPassword() == null ? "" : credential.getPassword();
		// A missing realm becomes empty and is still hashed and sent as realm="".
		String realm = value("realm");
		String nonce = getKey();
		String algorithm = this.parameters.get("algorithm");
		String uri = request.getTarget().getPathAndQuery();
		if (this.clientNonce == null) {
			// 15 random bytes encode to exactly 20 Base64 characters with no padding.
			byte[] bytes = new byte[15];
			RANDOM.nextBytes(bytes);
			this.clientNonce = Base64.getEncoder().encodeToString(bytes);
		}
		// Eight lowercase hex digits: 1 gives 00000001, 26 gives 0000001a.
		String count = String.format(Locale.ROOT, "%08x", this.nonceCount);

		// HA1 = MD5(user:realm:password); MD5-sess rehashes it with the server and client nonces,
		// which is why the client nonce is made first.
		String ha1 = md5(user + ":" + realm + ":" + password);
		if (algorithm != null && algorithm.equalsIgnoreCase("MD5-sess")) {
			ha1 = md5(ha1 + ":" + nonce + ":" + this.clientNonce);
		}
		// HA2 covers the method and the path with query; the same uri string is sent below, since
		// the server recomputes HA2 from it.
		String ha2 = md5(request.getMethod() + ":" + uri);
		// With qop the response also binds the count, client nonce and qop; without it only HA1,
		// nonce and HA2 are hashed.
		String response = this.qop != null
				? md5(ha1 + ":" + nonce + ":" + count + ":" + this.clientNonce + ":" + this.qop + ":" + ha2)
				: md5(ha1 + ":" + nonce + ":" + ha2);

		StringBuilder auth = new StringBuilder("Digest ");
		auth.append("username=\"").append(user).append("\", ");
		auth.append("realm=\"").append(realm).append("\", ");
		auth.append("nonce=\"").append(nonce).append("\", ");
		auth.append("uri=\"").append(uri).append("\", ");
		if (algorithm != null) {
			// Echoed unquoted, exactly as the server spelled it.
			auth.append("algorithm=").append(algorithm).append(", ");
		}
		auth.append("response=\"").append(response).append('"');
		if (this.qop != null) {
			auth.append(", qop=").append(this.qop);
			auth.append(", nc=").append(count);
			auth.append(", cnonce=\"").append(this.clientNonce).append('"');
			// The count advances only after it was written, so the next header carries the next
			// value.
			this.nonceCount++;
		}
		// opaque is sent back unchanged when the server gave one.
		String opaque = this.parameters.get("opaque");
		if (opaque != null) {
			auth.append(", opaque=\"").append(opaque).append('"');
		}
		return new TypedRecord(auth.toString());
	}

	/**
	 * Missing parameters read as the empty string.
	 */
	private String value(String name) {
		String v = this.parameters.get(name);
		return v == null ? "" : v;
	}

	/** The name=value pairs of a challenge; quoted values keep their escaped characters. */
	private static Map<String, String> parseParameters(String text) {
		// LinkedHashMap keeps challenge order; a repeated name keeps its last value.
		Map<String, String> values = new LinkedHashMap<String, String>();
		int i = 0;
		int n = text.length();
		while (i < n) {
			// Skips the commas and whitespace between pairs.
			while (i < n && (text.charAt(i) == ',' || Character.isWhitespace(text.charAt(i)))) {
				i++;
			}
			int nameStart = i;
			while (i < n && text.charAt(i) != '=' && text.charAt(i) != ',') {
				i++;
			}
			// A name without '=' makes the whole list invalid; running out after only separators
			// ends the loop normally.
			if (i >= n || text.charAt(i) != '=') {
				if (i > nameStart) {
					return null;
				}
				break;
			}
			// Names are trimmed and lowercased, so Realm and REALM both read as realm.
			String name = text.substring(nameStart, i).trim().toLowerCase(Locale.ROOT);
			i++;
			StringBuilder value = new StringBuilder();
			if (i < n && text.charAt(i) == '"') {
				i++;
				while (i < n && text.charAt(i) != '"') {
					// A backslash takes the next character literally, so \" inside a quoted value
					// adds a quote instead of ending the value.
					if (text.charAt(i) == '\\' && i + 1 < n) {
						i++;
					}
					value.append(text.charAt(i));
					i++;
				}
				// An unclosed quote rejects the whole list.
				if (i >= n) {
					return null;
				}
				i++;
			} else {
				while (i < n && text.charAt(i) != ',') {
					value.append(text.charAt(i));
					i++;
				}
			}
			// Values are trimmed, quoted ones included, so " a " is stored as "a".
			values.put(name, value.toString().trim());
		}
		return values;
	}

	private static String md5(String text) {
		try {
			// The text is hashed as UTF-8 and each byte becomes two lowercase hex digits, giving
			// the 32-character form Digest fields use.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected; it is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
