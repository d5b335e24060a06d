/*
 * SHA-384 over the platform digest, declared with a 128-byte block.
 */
package crypto.dsa;

/**
 * The SHA-384 hash algorithm.
 */
public class Sha384Provider extends JdkDigest {
    public Sha384Provider() {
        super("SHA-384", 128);
    }
}
