/*
 * An HmacSHA512 keyed hash with a 128-byte block; the second constructor replaces the random key.
 */
package crypto.dsa;

/**
 * The keyed hash HmacSHA512 (RFC 2104), computed by the Java platform.
 */
public class HmacSha512Provider extends JdkMac {
	public HmacSha512Provider() {
		super("HmacSHA512", 128);
	}

	public HmacSha512Provider(byte[] key) {
		this();
		setKey(key);
	}
}
