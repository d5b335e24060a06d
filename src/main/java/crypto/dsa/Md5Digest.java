/*
 * MD5 over the platform digest with a 64-byte block; create returns the Md5Provider subclass.
 */
package crypto.dsa;

/**
 * The MD5 hash algorithm.
 */
public class Md5Digest extends JdkDigest {
    public Md5Digest() {
        super("MD5", 64);
    }

    /** A new MD5 hash. */
    public static Md5Digest create() {
        return new Md5Provider();
    }
}
