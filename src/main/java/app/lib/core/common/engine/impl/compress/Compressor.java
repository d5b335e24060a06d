/*
 * Builds a fresh MessageDigest on each call, so calls share no state. Equal input always gives the
 * same 16 bytes.
 */
package app.lib.core.common.engine.impl.compress;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reduces data to a fixed 16-byte digest (MD5), used to build short stable keys from long data
 * such as font file contents and paths.
 */
public class Compressor {
    public byte[] compress(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
