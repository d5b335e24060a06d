/*
 * Supplies the update, finish and reset steps of the BlockCipher base from one platform
 * MessageDigest. digestSize comes from the platform's digest length, and blockSize is the value
 * the subclass passes in.
 */
package crypto.dsa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A hash algorithm computed by the Java platform's MessageDigest of the given name.
 */
public class JdkDigest extends BlockCipher {
    private final MessageDigest digest;

    protected JdkDigest(String algorithm, int blockSize) {
        try {
            this.digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An algorithm the platform lacks becomes an unchecked error at construction, not at
            // first use.
            throw new IllegalStateException(algorithm, e);
        }
        this.digestSize = this.digest.getDigestLength();
        this.blockSize = blockSize;
    }

    @Override
    protected void updateBlock(byte[] buffer, int offset, int count) {
        this.digest.update(buffer, offset, count);
    }

    @Override
    protected byte[] finalizeDigest() {
        // MessageDigest.digest also resets the digest, so the same object can start a new hash
        // right away.
        return this.digest.digest();
    }

    @Override
    public void reset() {
        this.digest.reset();
    }
}
