/*
 * Byte-at-a-time cipher with a 16-bit state seeded by mode. Each byte is XORed with the high byte
 * of the state, and the state then advances from the plaintext byte. Because both directions feed
 * back the plaintext, decrypt inverts encrypt when both start from the same mode.
 */
package font.table;

final class StreamCipher {
    private int state;

    public StreamCipher(int mode) {
        // A mode other than 0 or 1 leaves the state at 0.
        switch (mode) {
        case 0:
            state = 55665;
            break;

        case 1:
            state = 4330;
            break;
        }
    }

    public final byte encrypt(byte plainByte) {
       int byte2int = plainByte & 0xff;
        int byte2 = (byte) (state >> 8) & 0xff;
        byte cipher = (byte) (byte2int ^ byte2);
        // Masking keeps the state within 16 bits after the multiply.
        state = ((byte2int + state) * 52845 + 22719) & 0xffff;
        return cipher;

    }

    public final byte decrypt(byte cipherByte) {
        // The plaintext must be computed before the state update, because the update uses it.
        byte plain = (byte) ((cipherByte & 0xff) ^ (byte) (state >> 8) & 0xff);
        state = (((((plain & 0xff) + state) * 52845
                + 22719))) & 0xffff;
        return plain;
    }
}
