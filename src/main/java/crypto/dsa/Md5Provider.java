/*
 * Adds nothing to Md5Digest and serves as the type that create returns.
 */
package crypto.dsa;

/**
 * The platform's MD5 hash (the implementation Md5Digest.create() returns).
 */
public class Md5Provider extends Md5Digest {
    public Md5Provider() {
    }
}
