/*
 * Wraps a JDK MD5 MessageDigest: callers feed bytes with update, call finish once, then read the
 * stored result.
 */
package lib.docs.engine.core.export.pdf.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 hash the PDF standard security handler computes its keys with: data is added with
 * update, finish completes the hash, and getDigest gives its 16 bytes.
 */
public final class Digest {
    private final MessageDigest md5;
    private byte[] digest;

    public Digest() {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the first length bytes of data. */
    public void update(byte[] data, int length) {
        md5.update(data, 0, length);
    }

    public void finish() {
        // digest() resets the MessageDigest, so later updates begin a new hash and a second finish
        // replaces the stored result.
        digest = md5.digest();
    }

    /** The hash; null before finish. */
    public byte[] getDigest() {
        // The stored array itself is returned.
        return digest;
    }
}
