/*
 * SHA-256 over the platform digest, declared with a 64-byte block.
 */
package crypto.dsa;

/**
 * The SHA-256 hash algorithm.
 */
public class Sha256Provider extends JdkDigest {
    public Sha256Provider() {
        super("SHA-256", 64);
    }
}
