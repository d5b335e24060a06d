/*
 * Holds an RC4 key and its length and creates encrypting filters from them. encrypt runs one byte
 * array through a new filter into a buffer, which is disposed afterwards.
 */
package pdf.writer;

import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class RC4Cipher {
    private final byte[] key;
    private final int keyLength;

    RC4Cipher(byte[] key, int keyLength) {
        this.key = key;
        this.keyLength = keyLength;
    }

    final byte[] encrypt(byte[] data) {
        ByteArraySource output = new ByteArraySource();
        try {
            createFilter(output).writeBlock(data, 0, data.length);
            return output.toArray();
        } finally {
            output.dispose();
        }
    }

    /**
     * A new filter each time starts the keystream again from the key.
     */
    final RC4Filter createFilter(Stream target) {
        return new RC4Filter(target, key, 0, keyLength);
    }
}
