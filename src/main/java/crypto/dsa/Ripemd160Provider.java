/*
 * RIPEMD-160 over the platform digest with a 64-byte block; construction throws if the platform
 * has no such digest.
 */
package crypto.dsa;

/**
 * The RIPEMD-160 hash, computed by the Java platform's MessageDigest of that name (where the
 * platform has one).
 */
public class Ripemd160Provider extends JdkDigest {
	public Ripemd160Provider() {
		super("RIPEMD160", 64);
	}
}
