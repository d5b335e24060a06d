/*
 * Decodes a byte stream in which bytes 161..254 and 142 start two-byte pairs. An unfinished lead
 * byte is carried between calls in leadPending and pendingLead. decode does the work, and
 * decodeChunk calls it without flushing. decodeBytes and decodeBuffered call it only to count
 * output chars, restoring the carried lead afterwards. A flush emits a placeholder for a dangling
 * lead and clears the carry through resetFallback.
 */
package app.charset.iso2022;

import app.text.buffer.ByteDecoder;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

final class MixedByteDecoder extends ByteDecoder {
    /**
     * Holds the char for each two-byte pair, indexed by lead << 8 | trail.
     */
    private CodeTable table = CodeTable.DEFAULT;
    /**
     * While this flag is true, pendingLead holds a lead byte, read earlier in this call or in a
     * previous one, that still waits for its trail.
     */
    private boolean leadPending = false;
    private byte pendingLead;

    @Override
    public final int decodeBytes(byte[] bytes, int index, int count) {
        return this.decodeBuffered(bytes, index, count, false);
    }

    @Override
    public final int decodeBuffered(byte[] bytes, int index, int count, boolean flush) {
        if(bytes == null) {
            throw new NullArgumentException("bytes");
        } else if(index >= 0 && index <= bytes.length) {
            if(count >= 0 && count <= bytes.length - index) {
                // Counts by decoding into a scratch array that is then discarded, with room for a
                // carried lead at flush. The pending lead is kept, so a later decode is unchanged.
                boolean savedPending = this.leadPending;
                byte savedLead = this.pendingLead;
                try {
                    // count + 1 chars are enough: each input byte yields at most one char, and a
                    // flush may add one more for a dangling lead.
                    return this.decode(bytes, index, count, new char[count + 1], 0, flush);
                } finally {
                    this.leadPending = savedPending;
                    this.pendingLead = savedLead;
                }
            } else {
                throw new ArgumentOutOfRangeException("count");
            }
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    @Override
    public final int decodeChunk(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return this.decode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public final int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {

        if(bytes == null) {
            throw new NullArgumentException("bytes");
        } else if(chars == null) {
            throw new NullArgumentException("chars");
        } else if(byteIndex >= 0 && byteIndex <= bytes.length) {
            if(byteCount >= 0 && byteIndex + byteCount <= bytes.length) {
                if(charIndex >= 0 && charIndex <= chars.length) {

                    int j;

                    int i = byteCount;
                    int x = charIndex;
                    // a lead byte produces no char until its trail byte arrives
                    for(j = byteIndex; i > 0; ) {
                        i--;
                        byte n = bytes[j++];
                        if (this.leadPending) {
                            // Both halves are masked so the signed Java bytes do not sign-extend.
                            // For example, lead 0xA4 followed by trail 0xA2 gives key 0xA4A2,
                            // which is 42146.
                            int key = n & 255 | (this.pendingLead & 255) << 8;
                            chars[x++] = this.table.codePoints[key];
                            this.leadPending = false;
                        } else {
                            int c = n & 255;
                            // Any byte that arrives while a lead is pending is taken as a trail,
                            // whatever its value. Only a fresh byte is tested here for whether it
                            // starts a pair.
                            if (c > 160 && c < 255 || c == 142) {
                                this.leadPending = true;
                                this.pendingLead = n;
                            } else {
                                // Bytes up to 128 pass through as their own code. Byte 160 becomes
                                // U+F8F0 and byte 255 becomes U+F8F3. The other high bytes that
                                // start no pair (129..141 and 143..159) all become U+30FB.
                                chars[x++] = c > 128 ? (c == 160 ? '\uf8f0' : (c == 255 ? '\uf8f3' : '\u30fb')) : (char)c;
                            }
                        }
                    }

                    if (flush) {
                        if (this.leadPending) {
                            // 12539 is U+30FB, the same char used for unpaired high bytes, so a
                            // pair cut off at the end of input shows up like a stray byte.
                            chars[x] = 12539;
                            x++;
                        }

                        // Clears the carried lead, so the next call starts fresh.
                        this.resetFallback();
                    }

                    // Returns the number of chars written, not bytes consumed. Without a flush, a
                    // trailing lead adds nothing to this count.
                    return x - charIndex;


                } else {
                    throw new ArgumentOutOfRangeException("charIndex");
                }
            } else {
                throw new ArgumentOutOfRangeException("byteCount");
            }
        } else {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
    }

    @Override
    public final void resetFallback() {
        super.resetFallback();
        this.leadPending = false;
    }
}
