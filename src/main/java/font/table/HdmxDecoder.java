/*
 * Rebuilds an hdmx table from a packed form. The 8-byte header is copied as is, each record's ppem
 * and width bytes are read, then for every record and glyph a predicted width is computed from the
 * horizontal advance and corrected by a signed value read from a bit stream placed right after the
 * record headers. Records are padded to a multiple of 4 bytes and the total length is checked at
 * the end.
 */
package font.table;

import app.convert.InvalidOperationException;
import app.convert.ObjectHelper;
import app.value.TypedValue;

class HdmxDecoder {
    public static byte[] decodeHdmx(HorizontalMetricsTable hmtx, byte[] content, int glyphCount, int fUnitsPerEm) {
        ByteReader input = new ByteReader(content);

        // version, record count and record size
        input.readUnsignedShort();
        // numPpems is treated as unsigned 16-bit throughout.
        int numPpems = input.readUnsignedShort();
        input.readUnsignedInt();

        HdmxRecord[] records = new HdmxRecord[(numPpems & 0xFFFF)];
        for (int i = 0; i < (numPpems & 0xFFFF); i++) {
            records[i] = new HdmxRecord();
            records[i].ppem = input.readByte();
            records[i].width = input.readByte();
        }

        //bits
        BitReader bb = new BitReader(content, true);
        // The bit stream starts where the byte reader stopped, just after the record headers.
        bb.seek(input.getPosition());

        //output
        int recordLength = (((glyphCount & 0xFFFF) + 2 + 4) - 1) & ~3;
        byte[] outContent = new byte[8 + ((numPpems & 0xFFFF) * recordLength)];
        int k = 0;
        // The content must hold at least 8 bytes, as they are copied unchanged.
        for (int i = 0; i < 8; i++, k++) {
            outContent[k] = content[i];
        }

        for (int i = 0; i < (numPpems & 0xFFFF); i++) {
            HdmxRecord rec = records[i];
            outContent[k++] = rec.ppem;
            outContent[k++] = rec.width;

            for (int gi = 0; gi < (glyphCount & 0xFFFF); gi++) {
                // Predicted width is ((ppem*64*advance + upem/2)/upem + 32)/64, truncated.
                // Example: ppem 12, advance 500, upem 1000 give (384000+500)/1000 = 384.5, plus 32
                // is 416.5, divided by 64 is 6.5, so 6.
                double size = ((int) rec.ppem & 0xFF) * 64;
                double adv = hmtx.getAdvanceWidth(gi) & 0xFFFF;

                double uidealsizePref = ((size * adv) + (((double) (fUnitsPerEm & 0xFFFF)) / 2));
                double uidealsize = (uidealsizePref / (fUnitsPerEm & 0xFFFF));
                uidealsize = uidealsize + 32;
                uidealsize = uidealsize / 64;

                int idealsize = (int) uidealsize;

                // unary-coded correction: count of set bits, then a sign bit
                byte nb = 0;

                // The correction is a run of 1 bits ended by a 0, giving its size; only a non-zero
                // size is followed by a sign bit, where 0 means negative. Example: bits 1,1,0,0
                // give -2, and a lone 0 gives 0.
                boolean flg = bb.readBit();

                while (flg) {
                    // nb is a byte, so a run longer than 127 wraps.
                    nb++;
                    nb = nb;
                    flg = bb.readBit();
                }

                if (nb != 0) {
                    flg = bb.readBit();
                    if (!flg) {
                        nb = (byte) -(nb);
                    }
                }

                // Glyph bytes are written at k+gi without moving k; the sum is cut to its low 8
                // bits.
                outContent[k + gi] = (byte) (idealsize + nb);

            }
            // k already moved 2 for the header bytes, so it moves recordLength-2 more; padding
            // bytes stay zero.
            k = k + recordLength - 2;
        }

        // A mismatch means the counts and record size disagree; InvalidOperationException is
        // thrown rather than returning a short table.
        if (k != (outContent.length)) {
            throw new InvalidOperationException("Incorrect length of output data in 'hdmx' decoder");
        }
        return outContent;
    }


    /**
     * Per-record header value type; equality compares ppem and width, and clone and copyValue both
     * return a fresh copy.
     */
    static final class HdmxRecord extends TypedValue<HdmxRecord> {
        public byte ppem;
        public byte width;

        public HdmxRecord() {
        }

        private void copyTo(HdmxRecord target) {
            target.ppem = this.ppem;
            target.width = this.width;
        }

        private HdmxRecord copy() {
            HdmxRecord c = new HdmxRecord();
            copyTo(c);
            return c;
        }

        @Override
        public final Object clone() {
            return copy();
        }

        @Override
        public final boolean equals(Object obj) {
            if (ObjectHelper.isSameRef(null, obj)) {
                return false;
            }
            //Checks if object are the same
            if (ObjectHelper.isSameRef(this, obj)) {
                return true;
            }
            //Checks if types are different
            if (!(obj instanceof HdmxRecord))
                return false;
            {
                HdmxRecord x = (HdmxRecord) obj;
                return x.ppem == this.ppem && x.width == this.width;
            }
        }

        @Override
        public final Object copyValue() {
            return copy();
        }


    }
}
