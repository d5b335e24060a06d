/*
 * SHA-512 over the platform digest, declared with a 128-byte block.
 */
package crypto.dsa;

/**
 * The SHA-512 hash algorithm.
 */
public class Sha512Provider extends JdkDigest {
    public Sha512Provider() {
        super("SHA-512", 128);
    }
}
