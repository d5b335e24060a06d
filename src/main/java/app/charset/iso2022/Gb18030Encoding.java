/*
 * Encodes and decodes GB18030 text and plugs into the Encoding API. Each public method builds a
 * fresh encoder or decoder with the current fallback, so no state carries over between calls.
 * Chars are encoded in one of three ways: ASCII as one byte, table-mapped chars as two bytes, and
 * other chars as a four-byte sequence built from a linear index. The decoder runs the same three
 * paths in reverse. Invalid or unmapped input goes to the fallback through stashRemainder or
 * writeFallback.
 */
package app.charset.iso2022;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.CharHelper2;
import app.encode.EncodeBuffer;
import app.encode.SurrogateEncoder;
import app.text.buffer.ByteDecoder;
import app.text.buffer.DecoderFallback;
import app.text.buffer.Encoding;
import app.text.buffer.EncoderFallback;
import charset.decode.BaseDecoder;
import charset.decode.DecodeBuffer;
import charset.decode.DecoderAdapter;

public class Gb18030Encoding extends Encoding {

    public Gb18030Encoding() {
        super(54936); // GB18030 encoding code page
    }

    @Override
    public int maxBytesFor(int chars) {
        // The worst case comes from the encoder's formula, so it counts four bytes per char.
        return new Gb18030Encoder(getEncoderFallback()).getMaxByteCount(chars);
    }

    @Override
    public int maxCharsFor(int byteCount) {
        return new Gb18030Decoder(getDecoderFallback()).maxChars(byteCount);
    }

    @Override
    public ByteDecoder getEncoder() {
        // Returns a streaming decoder that wraps a new Gb18030Decoder and the current decoder
        // fallback.
        return new Gb18030StreamReader(getDecoderFallback());
    }

    @Override
    public int countBytes(byte[] buffer, int index, int count) {
        // The result is whatever Gb18030Decoder.decode reports for the given byte range.
        return new Gb18030Decoder(getDecoderFallback()).decode(buffer, index, count);
    }

    @Override
    public int decodeBytes(byte[] source, int sourceIndex, int byteCount, char[] target, int targetIndex) {
        return new Gb18030Decoder(getDecoderFallback()).decodeEnd(source, sourceIndex, byteCount, target, targetIndex);
    }

    @Override
    public int countChars(char[] buffer, int index, int count) {
        return new Gb18030Encoder(getEncoderFallback()).getByteCount(buffer, index, count);
    }

    @Override
    public int encodeChars(char[] buffer, int index, int count, byte[] bytes, int byteIndex) {
        return new Gb18030Encoder(getEncoderFallback()).encode(buffer, index, count, bytes, byteIndex);
    }

    static final class Gb18030Encoder extends SurrogateEncoder {
        protected Gb18030Encoder(EncoderFallback encoderFallback) { super(encoderFallback); }
        @Override
        protected final int getMaxByteCount(int charCount) {
            // Adds one char of slack and scales by the fallback's max char count, with a floor of
            // 1. For example, 10 chars with a max count of 1 gives 11, and the shift below makes
            // that 44.
            long byteCount = ((long)charCount + 1) * (source.getMaxCharCount() <= 1 ? 1 : source.getMaxCharCount());

            // Use long math to make sure we don't overflow
            byteCount <<= 2; // up to four bytes per char

            // Check for overflow, throws exception if overflow
            if (byteCount > Integer.MAX_VALUE)
                throw new ArgumentOutOfRangeException("charCount", "ArgumentOutOfRange_GetByteCountOverflow");

            return (int)byteCount;
        }

        @Override
        protected final void writeUnit(EncodeBuffer buffer, char c) {
            var xch = c;
            // Bytes 0x00 to 0x7F encode as themselves in a single byte.
            if (xch >= (char)0 && xch <= (char)0x007F) {
                buffer.writeByte((byte)xch);
                return;
            }
            // Chars 0xA4C7 to 0xD7FF map linearly to four-byte index char - 0x5543. The surrogate
            // range 0xD800 to 0xDFFF also falls inside this test, and for it nothing is written
            // here.
            if ( 0xA4C6<xch  && xch<0xE000) {
                if (xch >= 0xA4C7 && xch <= 0xD7FF) {
                    encodeFourByte(buffer, xch - 0x5543);
                }
                return;
            }

            short[] lookup = Gb18030EncodeTables.pageIndex;
            String[] bin = Gb18030EncodeTables.pageData;
            // The page index maps the high byte to a packed value. After the shift, bits 12 and up
            // choose the page string, and the low 12 bits give the offset at which the 256
            // low-byte entries start.
            int info = lookup[(xch >> 8) & 0xFF] << 8;
            xch = bin[info >> 12].charAt((info & 0xFFF) + (xch & 0xFF));
            // A table value of 0xFFFD means the char has no mapping. The fallback is given the
            // char's position, which is the one just consumed.
            if (xch == (char)0xFFFD) {
                writeFallback(buffer,c, buffer.charPos-1);
                return;
            }
            int LeadByteValue= (xch >> 8) & 0xFF;
            int LeadLoByte= xch&0xFF;

            // A table value whose high byte is at most 0x80 is not a two-byte code. It is rebased
            // by 0x20 and by an offset that depends on the char's range, which gives a four-byte
            // linear index.
            if (LeadByteValue <= 0x80) {
                LeadByteValue -= 0x20;
                int GBKLookup = (LeadByteValue << 8) + LeadLoByte;
                if (c >= (char)0xE000 && c <(char)0xF900) {
                    GBKLookup += 0x82BD;
                }
                else if (c >= (char)0xF900 && c <= (char)0x10FFFF) {
                    GBKLookup += 0x93A9;
                }
                encodeFourByte(buffer, GBKLookup);
            }
            else {
                buffer.writeByte((byte)LeadByteValue);
                buffer.writeByte((byte)LeadLoByte);
            }
        }

        @Override
        protected final void writeSurrogatePair(EncodeBuffer buffer, char c1, char c2) {
            // Supplementary code points are offset by 0x1E248 (123464). For example, U+10000 gives
            // index 189000, which encodes as 90 30 81 30.
            encodeFourByte(buffer, Character.toCodePoint(c1,c2)+0x1E248 );
        }

        /**
         * Splits the index into mixed-radix digits 10, 126, 10 and writes the lead digit first.
         * Digits of size 10 map to '0' to '9', and digits of size 126 map to 0x81 and up. For
         * example, 12345 gives 81 39 E5 35, and 0 gives 81 30 81 30.
         */
        private static void encodeFourByte(EncodeBuffer buffer, int pint) {
            byte written3 = (byte)(pint%10+0x30); pint/=10;
            byte written2 = (byte)(pint%126+0x81);pint /= 126;
            byte written1 = (byte)(pint%10+0x30); pint /= 10;
            byte written0 = (byte)((pint+0x81));
            buffer.writeByte(written0);
            buffer.writeByte(written1);
            buffer.writeByte(written2);
            buffer.writeByte(written3);
        }

        @Override
        protected final void writeChar(EncodeBuffer buffer, int cc) {
            char c = (char)cc;
            // The int is cut to one UTF-16 unit. Surrogates go through encodeCodeUnit, which can
            // pair them, and every other unit goes straight to writeUnit.
            if (CharHelper2.isSurrogate(c)) { encodeCodeUnit(buffer, c); }
            else { writeUnit(buffer, c); }
        }
    }

    static final class Gb18030Decoder extends BaseDecoder {
        protected Gb18030Decoder(DecoderFallback decoderFallback) { super(decoderFallback); }
        /**
         * Looks up a four-byte sequence's linear index in the four-byte tables. Bits 8 to 15 give
         * the row and bits 0 to 7 give the cell, and a row or cell outside the accepted range
         * sends all four bytes to the fallback.
         */
        private void decodeFourByte(DecodeBuffer buffer,int a, int b,int c,int d, int info){

                int row = (info >> 8) & 0xFF;
                int cell = info & 0xFF;
                short[] lookup;
                String[] bin;
                if (row >= 0 && row <= 0x100 && cell >= 0 &&  cell<= 0xFF) {
                    lookup = Gb18030DecodeTables.fourByteIndex;
                    bin=Gb18030DecodeTables.fourByteData;

                }else {
                    var bd = new byte[]{(byte) a, (byte) b, (byte) c, (byte) d};
                    var j = buffer.position;
                    stashRemainder(buffer, bd);
                    return;
                }

                // The low nibble of the row entry picks a 256-char block within the page string,
                // and the rest of the entry picks the page.
                int i = (lookup[row] & 0xF) << 8;
                i = i + cell;
                char c0 = bin[lookup[row]>>4].charAt(i);
                buffer.putChar(c0);
        }
        @Override
        public final int maxChars(int byteCount) {
            if (byteCount < 0) throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_NeedNonNegNum");

            // Figure out our length, loosely worst case
            long charCount = (long)byteCount + 3;
            if (settings.getMaxCharCount() > 1) charCount *= settings.getMaxCharCount();

            // Check for overflow
            if (charCount > Integer.MAX_VALUE) throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");

            return (int)charCount;
        }

        private static boolean isLeadByte(int b) {
            return b >= 0x81 && b <= 0xFE;
        }
        private static boolean isDigit(int b) {
            return b >= 0x30 && b <= 0x39;
        }

        @Override
        protected final void decodeUnit(DecodeBuffer buffer) {

            int a = buffer.bytes[buffer.position++] & 0xFF;
            boolean isOneByte= (a&(~0x7f))==0;
            if(isOneByte){
                buffer.putChar((char) a);
            } else if (isLeadByte(a)) {
                // When a lead byte is the last byte available, the position is rewound so that
                // bufferRemaining receives that byte.
                if(!buffer.hasMoreBytes()) {
                    buffer.position--;
                    bufferRemaining(buffer);
                    return;
                }
                int b = buffer.bytes[buffer.position] & 0xFF;
                // A trail byte of 0x40 to 0x7E or 0x80 to 0xFE makes a two-byte code. A digit
                // makes it the start of a four-byte code, and any other byte is invalid.
                boolean isTwoByte = b>=0x40&&b<=0x7e || b>=0x80&&b<=0xfe;
                if (isTwoByte) {
                    buffer.position++;
                    int row = a;
                    int cell = b;
                    short[] lookup;
                    String[] bin;
                    if (row >= 0 && row <= 0x100 && cell >= 0x40 &&  cell<= 0xfe) {
                        lookup = Gb18030DecodeTables.twoByteIndex;
                        bin=Gb18030DecodeTables.twoByteData;

                    }else {
                        var bd = new byte[]{(byte) a, (byte) b};
                        stashRemainder(buffer, bd);
                        return;
                    }

                    // Each row block holds 191 entries, one for each trail byte from 0x40 to 0xFE.
                    // The low nibble picks the block and the high bits pick the page string.
                    int i = (lookup[row] & 0xF) *191;
                    i = i + (cell - 0x40);
                    char c = bin[lookup[row]>>4].charAt(i);
                    buffer.putChar(c);
                } else if (isDigit(b)) {
                    buffer.position++;
                    if(!buffer.hasAtLeast(2)) {
                        // Rewinds over both the lead byte and the digit, so a sequence cut short
                        // is handed over whole.
                        buffer.position -= 2;
                        bufferRemaining(buffer);
                        return;
                    }
                    int c = buffer.bytes[buffer.position] & 0xFF;
                    int d = buffer.bytes[buffer.position+1] & 0xFF;
                    if (!isLeadByte(c) || !isDigit(d)) {
                        // Only the lead byte is rejected, and decoding resumes at the digit that
                        // follows it.
                        buffer.position--;
                        var bd=new byte[]{(byte) a};
                        stashRemainder(buffer,bd);
                        return;
                    }
                    buffer.position += 2;
                    // Reverses encodeFourByte. For example, 81 39 E5 35 gives
                    // ((0*10+9)*126+100)*10+5 = 12345.
                    int pint = ((a-0x81)*10+(b-0x30))*126+c-0x81;
                    pint = pint *10 + d -0x30;
                    // Indexes up to 19042, 33469 to 33549 and 37801 to 39417 go through the
                    // tables. The gaps between them are contiguous BMP runs handled by fixed
                    // offsets.
                    if (pint <=  19042||33469<=pint&&pint<=33549||pint>=37801&&pint<=39417) {
                        decodeFourByte(buffer,a,b,c,d,pint);
                    }else if (pint <= 33468) {
                        pint += 21827;
                        buffer.putChar((char) pint);
                    }else if (pint <= 37800) {
                        pint += 25943;
                        buffer.putChar((char) pint);
                    }else if (pint>=189000 && pint < 1237576) {

                        if (pint >= 1237576) {
                            var bd = new byte[]{(byte) a, (byte) b, (byte) c, (byte) d};
                            stashRemainder(buffer, bd);
                            return;
                        }
                        pint = pint - (0x10000 + 123464);
                        char high = (char) (0xd800 + pint / 0x400);
                        buffer.putChar(high);
                        char low = (char) (0xdc00 + pint % 0x400);
                        buffer.putChar(low);
                    }else {
                        var bd = new byte[]{(byte) a, (byte) b, (byte) c, (byte) d};
                        stashRemainder(buffer, bd);
                        return;
                    }


                }
                else {
                    var bd=new byte[]{(byte) a};
                    stashRemainder(buffer,bd);
                }
            }
            else{
                var bd=new byte[]{(byte) a};
                stashRemainder(buffer,bd);
            }
        }
    }

    static final class Gb18030StreamReader extends DecoderAdapter {
        protected Gb18030StreamReader(DecoderFallback decoderFallback) {
            super(new Gb18030Decoder(decoderFallback));
        }
    }
}
