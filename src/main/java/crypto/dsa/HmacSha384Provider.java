/*
 * An HmacSHA384 keyed hash with a 128-byte block; the second constructor replaces the random key.
 */
package crypto.dsa;

/**
 * The keyed hash HmacSHA384 (RFC 2104), computed by the Java platform.
 */
public class HmacSha384Provider extends JdkMac {
	public HmacSha384Provider() {
		super("HmacSHA384", 128);
	}

	public HmacSha384Provider(byte[] key) {
		this();
		setKey(key);
	}
}
