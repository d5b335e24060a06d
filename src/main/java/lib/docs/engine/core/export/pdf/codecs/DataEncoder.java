/*
 * Reads a byte range from a Stream into memory, deflates it in one pass with a Deflater whose
 * level comes from the caller's code, and writes the compressed output to a second Stream in
 * chunks of up to 8192 bytes.
 */
package lib.docs.engine.core.export.pdf.codecs;

import app.io.files.Stream;
import java.util.zip.Deflater;

/**
 * Deflates data into a zlib stream (RFC 1950), the form the PDF FlateDecode filter reads. The
 * level follows .NET's CompressionLevel: 0 optimal, 1 fastest, 2 no compression.
 */
public final class DataEncoder {
    private DataEncoder() {
    }

    /** Compresses count bytes of source, from offset on, and writes the zlib stream to target. */
    public static void encode(Stream source, int offset, int count, Stream target, int compressionLevel) {
        byte[] data = new byte[count];
        source.setPosition(offset);
        int read = 0;
        // A short or failed read stops the loop, so only the bytes actually read are compressed.
        while (read < count) {
            int n = source.read(data, read, count - read);
            if (n <= 0) {
                break;
            }
            read += n;
        }
        // Any code other than 1 or 2 falls to the default level, not only 0.
        int level = compressionLevel == 1 ? Deflater.BEST_SPEED
                : compressionLevel == 2 ? Deflater.NO_COMPRESSION : Deflater.DEFAULT_COMPRESSION;
        Deflater deflater = new Deflater(level);
        try {
            deflater.setInput(data, 0, read);
            deflater.finish();
            byte[] buffer = new byte[8192];
            // deflate can return 0 before the stream is finished, so the loop runs until the end
            // is written; end in the finally block frees the native state.
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                if (n > 0) {
                    target.writeBlock(buffer, 0, n);
                }
            }
        } finally {
            deflater.end();
        }
    }
}
