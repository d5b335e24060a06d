/*
 * encodeStep consumes one char per call and writes the one or two bytes that CodecTable
 * precomputed for it.
 */
package a.a.a.x5.c.b.k.iso2022;

import codec.unicode.CharEncoder;
import codec.unicode.EncodeBuffer;
import encoding.unicode.EncoderFallback;

/**
 * EUC-JP (code page 51932) encoder: ASCII as one byte, JIS X 0208 and the half-width katakana as
 * two, every other char as '?'. So no char takes more than two bytes, as TableCodec's size limit
 * requires.
 */
final class TableEncoder extends CharEncoder {
    private final CodecTable table = CodecTable.eucJp();

    TableEncoder() {
        super(EncoderFallback.replacement());
    }

    @Override
    protected int maxOutputLength(int charCount) {
        // Two bytes per char plus two spare, so 10 chars allow 22 bytes.
        return (charCount << 1) + 2;
    }

    @Override
    protected void encodeStep(EncodeBuffer buf) {
        // A char is never negative, so its doubled index stays within the 0x20000 entries; a zero
        // high byte marks a one-byte code.
        int o = buf.input[buf.inputPos++] << 1;
        byte high = this.table.toBytes[o];
        if (high != 0) {
            buf.writeByte(high);
        }
        buf.writeByte(this.table.toBytes[o + 1]);
    }
}
