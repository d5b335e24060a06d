/*
 * setKey builds the permutation and resets the counters; process then XORs each byte with the next
 * key-stream byte, advancing x, y and the permutation. The bytes of one message must therefore go
 * through process in order, across as many calls as needed.
 */
package pdf.crypto;

/**
 * The RC4 stream cipher (the "RC4" encryption of the PDF standard security handler, ISO 32000-1
 * 7.6.2): a 256-byte permutation set up from the key, then a key stream XORed with the data. The
 * state carries over between calls to process.
 */
public final class Rc4State {
    private final byte[] state = new byte[256];
    private int x;
    private int y;

    public void setKey(byte[] key, int offset, int length) {
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // The key bytes repeat by i % length, so a 5-byte key is cycled through about 51
            // times; a length of 0 throws ArithmeticException.
            j = (j + (state[i] & 0xFF) + (key[offset + i % length] & 0xFF)) & 0xFF;
            byte swap = state[i];
            state[i] = state[j];
            state[j] = swap;
        }
        x = 0;
        y = 0;
    }

    /** Encrypts (or decrypts) length bytes of input into output. */
    public void process(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) {
        for (int k = 0; k < length; k++) {
            x = (x + 1) & 0xFF;
            y = (y + (state[x] & 0xFF)) & 0xFF;
            byte swap = state[x];
            state[x] = state[y];
            state[y] = swap;
            int key = state[((state[x] & 0xFF) + (state[y] & 0xFF)) & 0xFF];
            // Each input byte is read before its output byte is written, so input and output may
            // be the same array at the same offset.
            output[outputOffset + k] = (byte) (input[inputOffset + k] ^ key);
        }
    }
}
