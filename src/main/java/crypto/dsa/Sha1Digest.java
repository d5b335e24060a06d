/*
 * SHA-1 over the platform digest with a 64-byte block; create returns the Sha1Provider subclass.
 */
package crypto.dsa;

/**
 * The SHA-1 hash algorithm.
 */
public class Sha1Digest extends JdkDigest {
    public Sha1Digest() {
        super("SHA-1", 64);
    }

    /** A new SHA-1 hash. */
    public static Sha1Digest create() {
        return new Sha1Provider();
    }
}
