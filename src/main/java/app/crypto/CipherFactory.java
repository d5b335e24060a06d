package app.crypto;

import crypto.dsa.BlockCipher;
import crypto.dsa.Md5Digest;

/**
 * Creates the hash algorithms of the writer.
 */
public final class CipherFactory {
    private CipherFactory() {
    }

    /**
     * The hash algorithm registered under name; with no name the MD5 hash that PDF file
     * identifiers are made with. Null when the name is not known.
     */
    public static BlockCipher getCipher(String name) {
        return name == null || name.length() == 0 ? Md5Digest.create() : BlockCipher.forName(name);
    }
}
