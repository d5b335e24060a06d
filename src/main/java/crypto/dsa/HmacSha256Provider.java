/*
 * An HmacSHA256 keyed hash with a 64-byte block; the second constructor replaces the random key.
 */
package crypto.dsa;

/**
 * The keyed hash HmacSHA256 (RFC 2104), computed by the Java platform.
 */
public class HmacSha256Provider extends JdkMac {
	public HmacSha256Provider() {
		super("HmacSHA256", 64);
	}

	public HmacSha256Provider(byte[] key) {
		this();
		setKey(key);
	}
}
