/*
 * Adds nothing to HmacSha256Provider except a constructor.
 */
package app.core.lib.imaging.internal.engine.crypto;

import crypto.dsa.HmacSha256Provider;

/**
 * The keyed hash that UrlSafeSigner signs with: HMAC-SHA256 (RFC 2104) over the given key. Its
 * callers fix no other hash; HMAC-SHA256 is the usual one for signing request URLs.
 */
public class KeyedCipher extends HmacSha256Provider {
	/**
	 * The key array goes to the parent constructor as given; nothing here checks or changes it.
	 */
	public KeyedCipher(byte[] key) {
		super(key);
	}
}
