/*
 * An HmacMD5 keyed hash with a 64-byte block; the second constructor replaces the random key.
 */
package crypto.dsa;

/**
 * The keyed hash HmacMD5 (RFC 2104), computed by the Java platform.
 */
public class HmacMd5Provider extends JdkMac {
	public HmacMd5Provider() {
		super("HmacMD5", 64);
	}

	public HmacMd5Provider(byte[] key) {
		this();
		setKey(key);
	}
}
