/*
 * Serializes two strings, each as one byte per character, separated by a zero byte, with text2
 * placed before text1 in the output. Both texts must be set before toBytes runs, since a null text
 * throws.
 */
package app.chunk;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.text.buffer.UnicodeEncoding;
import app.geometry.util.BigEndianCodec;
import java.nio.charset.StandardCharsets;

public class StringPairChunk extends Chunk {
    private String text1;
    private String text2;

    @Override
    protected final byte[] toBytes() {
        // Characters outside ISO-8859-1 are replaced by the charset's default replacement byte
        // rather than raising an error.
        byte[] bytes2 = this.text2.getBytes(StandardCharsets.ISO_8859_1);
        byte[] bytes1 = this.text1.getBytes(StandardCharsets.ISO_8859_1);
        int length2 = bytes2.length;
        int length1 = bytes1.length;
        // For text2 "ab" and text1 "c", the size is 4 + 2 + 1 + 1 = 8 bytes.
        byte[] chunk = new byte[4 + length2 + 1 + length1];
        BigEndianCodec.writeIntFromLong(1950701684, chunk, 0);
        // ISO-8859-1, one byte per char
        System.arraycopy(bytes2, 0, chunk, 4, length2);
        // zero separator between the two texts
        chunk[4 + length2] = 0;
        System.arraycopy(bytes1, 0, chunk, 4 + length2 + 1, length1);
        return chunk;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
