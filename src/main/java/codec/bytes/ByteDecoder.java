/*
 * Turns a byte array into a String, either through a Charset or, when built with a char table, by
 * mapping each byte to one char. The state value is only stored and returned; decode does not read
 * it.
 */
package codec.bytes;

import font.table.BlockException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ByteDecoder {
    private Charset charset = null;
    private char[] table = null;
    private int state = 1;

    public ByteDecoder(Charset charset) throws BlockException {
        this.charset = charset;
    }

    public ByteDecoder(char[] table) throws BlockException {
        this.table = table;
    }

    public int getState() {
        return state;
    }

    public String decode(byte[] bytes) {
        if (charset != null) {
            return charset.decode(ByteBuffer.wrap(bytes, 0, bytes.length)).toString();
        } else {
            // Without a charset every byte is looked up in the 256-entry table
            char[] values = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff gives indices 0 to 255, so byte -1 reads table[255].
                values[i] = table[bytes[i] & 0xff];
            }
            return new String(values);
        }
    }

    public void setState(int state) {
        this.state = state;
    }
}
