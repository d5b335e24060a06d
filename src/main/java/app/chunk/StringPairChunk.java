package app.chunk;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.text.buffer.UnicodeEncoding;
import app.geometry.util.BigEndianCodec;

public class StringPairChunk extends Chunk {
    private String text1;
    private String text2;

    @Override
    protected final byte[] toBytes() {
        int length2 = this.text2.length() << 1;
        int length1 = this.text1.length() << 1;
        byte[] chunk = new byte[4 + length2 + 1 + length1];
        BigEndianCodec.writeIntFromLong(1950701684, chunk, 0);
        // UTF-16 little-endian without a byte-order mark, two bytes per char
        UnicodeEncoding encoding = new UnicodeEncoding(false, false);
        encoding.getBytes(StringUtil.toCharArray(this.text2), 0, this.text2.length(), chunk, 4);
        // zero separator between the two texts
        chunk[4 + length2] = 0;
        encoding.getBytes(StringUtil.toCharArray(this.text1), 0, this.text1.length(), chunk, 4 + length2 + 1);
        return chunk;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
