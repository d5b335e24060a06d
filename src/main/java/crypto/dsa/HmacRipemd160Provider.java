/*
 * An HmacRIPEMD160 keyed hash with a 64-byte block; construction fails if the platform lacks it.
 */
package crypto.dsa;

/**
 * The keyed hash HmacRIPEMD160 (RFC 2104), computed by the Java platform.
 */
public class HmacRipemd160Provider extends JdkMac {
	public HmacRipemd160Provider() {
		super("HmacRIPEMD160", 64);
	}

	public HmacRipemd160Provider(byte[] key) {
		this();
		setKey(key);
	}
}
