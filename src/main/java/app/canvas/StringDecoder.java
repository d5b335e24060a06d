/*
 * Turns record text bytes into a String, either through a Charset or through a lookup table
 * indexed by each unsigned byte; the constructor used decides which path decode takes.
 */
package app.canvas;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import app.error.DecodeException;

final class StringDecoder {
    private Charset charset = null;
    private char[] charTable = null;
    int unitWidth = 1;

    StringDecoder(Charset codepage) throws DecodeException {
        this.charset = codepage;
    }

    StringDecoder(char[] charTable) throws DecodeException {
        this.charTable = charTable;
    }

    final String decode(byte[] text) {
        if (this.charset != null) {
            return this.charset.decode(ByteBuffer.wrap(text, 0, text.length)).toString();
        } else {
            char[] tempString = new char[text.length];

            for(int i = 0; i < text.length; ++i) {
                // Masking with 255 maps a signed byte such as -1 to index 255, so the table needs
                // 256 entries.
                tempString[i] = this.charTable[text[i] & 255];
            }

            return new String(tempString);
        }
    }
}
