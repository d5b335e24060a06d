/*
 * Decodes ASCII85 text from the start of one stream into the start of the other, treating each
 * five-character group as a big-endian 32-bit value in base 85.
 */
package app.codec.ascii85;

import app.filter.Filter;
import app.io4.SeekableStream;

/**
 * The ASCII85Decode filter: every 5 characters '!'..'u' give 4 bytes, 'z' gives 4 zero bytes,
 * white space is skipped and "~>" ends the data; a last group of n characters gives n - 1 bytes.
 */
public final class Ascii85Decoder implements Filter {

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final void apply(SeekableStream in, SeekableStream out, int i, Object... args) {
        // Both streams are rewound, as in the other decoders
        in.seek(0L, 0);
        out.seek(0L, 0);
        long group = 0;
        int count = 0;
        int c;
        // Reading stops at the first '~' or at end of input; the '>' after it is never read.
        while ((c = in.readByte()) != -1 && c != '~') {
            // 'z' counts only at a group boundary; inside a group it lies outside '!'..'u' and is
            // skipped.
            if (c == 'z' && count == 0) {
                for (int k = 0; k < 4; k++)
                    out.writeByte((byte) 0);
            } else if (c >= '!' && c <= 'u') {
                group = group * 85 + (c - '!');
                if (++count == 5) {
                    writeGroup(out, group, 4);
                    group = 0;
                    count = 0;
                }
            }
        }
        if (count > 1) {
            // The missing characters count as 'u'
            for (int k = count; k < 5; k++)
                group = group * 85 + 84;
            writeGroup(out, group, count - 1);
        }
    }

    private static void writeGroup(SeekableStream out, long group, int bytes) {
        for (int k = 0; k < bytes; k++)
            out.writeByte((byte) (group >>> (24 - 8 * k)));
    }
}
