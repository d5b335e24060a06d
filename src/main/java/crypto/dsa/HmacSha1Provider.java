/*
 * An HmacSHA1 keyed hash with a 64-byte block; the second constructor replaces the random key.
 */
package crypto.dsa;

/**
 * The keyed hash HmacSHA1 (RFC 2104), computed by the Java platform.
 */
public class HmacSha1Provider extends JdkMac {
	public HmacSha1Provider() {
		super("HmacSHA1", 64);
	}

	public HmacSha1Provider(byte[] key) {
		this();
		setKey(key);
	}
}
