package app.util.support.io.compression;

import app.io4.SeekableStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/** Reads a gzip body from an inner stream as plain bytes (mode 1: decompression). */
public class GzipInputStream extends DeflateInputStream {

    public GzipInputStream(SeekableStream inner, int mode) {
        super(inner, mode, open(inner));
    }

    private static InputStream open(SeekableStream inner) {
        try {
            return new GZIPInputStream(inner.asInputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
