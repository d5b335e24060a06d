/*
 * Static factory that turns a protocol selector into a fresh SessionInfo. create checks the
 * selector and builds a new list on every call, and createSessionInfo simply forwards to it.
 */
package a.a.a.x5.b.a.cipher;

import app.convert.UnsupportedFormatException;

/**
 * Builds the list of cipher suites for a protocol value (192 or 0xc0000000: TLS 1.0, 48: SSL 3.0).
 * Codes from RFC 2246 Appendix A.5 and RFC 3268 (AES); key material, expanded key material,
 * effective key bits, IV and block sizes from RFC 2246 Appendix C and RFC 3268. All use RSA key
 * exchange. Constructor arguments of TlsBlockCipher: code, name, cipher (0 DES, 2 RC2, 3 RC4,
 * 4 Rijndael, 6 TripleDES), hash (0 MD5, 2 SHA-1), exchange (3 RSA key exchange), exportable,
 * block mode, key material, expanded key material, effective key bits, IV size, block size.
 * Only the TLS record MAC is implemented in this vocabulary, so SSL 3.0 is refused.
 */
public final class VersionFactory
{
	/**
	 * There are no instances; every entry point is static.
	 */
	private VersionFactory()
	{
	}

	public static SessionInfo create(boolean isServer, int protocol)
	{
		switch (protocol)
		{
			case 192:
			case 0xc0000000:
				return createTlsSuites();
			default:
				// Every other selector, 48 included, ends here, so create never returns an empty
				// or null list.
				throw new UnsupportedFormatException("Unsupported security protocol type");
		}
	}

	/** create under the name ServerHello's reader uses. */
	public static SessionInfo createSessionInfo(boolean isServer, int protocol)
	{
		return create(isServer, protocol);
	}

	private static SessionInfo createTlsSuites()
	{
		// A new list is built on each call, so a caller may add to it without affecting later
		// calls.
		SessionInfo suites = new SessionInfo();
		// Insertion order fixes the positions that get and indexOfSuite see: 0x0035 sits at index
		// 0 and 0x0009 at index 5.
		suites.add(new TlsBlockCipher((short) 0x0035, "TLS_RSA_WITH_AES_256_CBC_SHA", 4, 2, 3, false, true, (byte) 32, (byte) 32, (short) 256, (byte) 16, (byte) 16));
		suites.add(new TlsBlockCipher((short) 0x002F, "TLS_RSA_WITH_AES_128_CBC_SHA", 4, 2, 3, false, true, (byte) 16, (byte) 16, (short) 128, (byte) 16, (byte) 16));
		suites.add(new TlsBlockCipher((short) 0x000A, "TLS_RSA_WITH_3DES_EDE_CBC_SHA", 6, 2, 3, false, true, (byte) 24, (byte) 24, (short) 168, (byte) 8, (byte) 8));
		// The RC4 entries are stream ciphers, hence the false block mode and the zero IV and block
		// sizes.
		suites.add(new TlsBlockCipher((short) 0x0005, "TLS_RSA_WITH_RC4_128_SHA", 3, 2, 3, false, false, (byte) 16, (byte) 16, (short) 128, (byte) 0, (byte) 0));
		suites.add(new TlsBlockCipher((short) 0x0004, "TLS_RSA_WITH_RC4_128_MD5", 3, 0, 3, false, false, (byte) 16, (byte) 16, (short) 128, (byte) 0, (byte) 0));
		suites.add(new TlsBlockCipher((short) 0x0009, "TLS_RSA_WITH_DES_CBC_SHA", 0, 2, 3, false, true, (byte) 8, (byte) 8, (short) 56, (byte) 8, (byte) 8));
		return suites;
	}
}
