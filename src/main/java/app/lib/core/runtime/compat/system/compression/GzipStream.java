/*
 * Reuses all of DeflateStream with a GZIPInputStream as the decoder, so only the header and
 * trailer handling differ.
 */
package app.lib.core.runtime.compat.system.compression;

import app.io.files.Stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/**
 * Reads a gzip body (RFC 1952) from an inner stream as plain bytes; mode 1 is decompression.
 */
public class GzipStream extends DeflateStream {
	public GzipStream(Stream inner, int mode) {
		super(inner, mode, open(inner));
	}

	private static InputStream open(Stream inner) {
		try {
			// GZIPInputStream reads and checks the gzip header in its constructor, so a missing or
			// bad header fails here as UncheckedIOException, before the stream exists.
			return new GZIPInputStream(inner.asInputStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
