/*
 * Adds nothing to Sha1Digest and serves as the type that create returns.
 */
package crypto.dsa;

/**
 * The platform's SHA-1 hash (the implementation Sha1Digest.create() returns).
 */
public class Sha1Provider extends Sha1Digest {
    public Sha1Provider() {
    }
}
