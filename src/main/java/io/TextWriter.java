/*
 * Collects strings in memory and encodes them all in one pass on flush, so a surrogate pair split
 * across two write calls is still encoded as one character.
 */
package io;

import app.io.files.Stream;

import java.nio.charset.StandardCharsets;

/**
 * Writes text to a stream as UTF-8 (no byte order mark). write buffers the characters; flush
 * encodes them into the stream; close flushes and closes the stream, and a second close does
 * nothing. (The writer over app.io4.SeekableStream is app.io4.StreamWriter.)
 */
public class TextWriter {
	private final StringBuilder pending = new StringBuilder();
	private Stream stream;

	public TextWriter(Stream stream) {
		this.stream = stream;
	}

	public void write(String value) {
		// A null value is skipped rather than appended as the text null.
		if (value != null)
			this.pending.append(value);
	}

	public void flush() {
		if (this.stream == null || this.pending.length() == 0)
			return;
		byte[] bytes = this.pending.toString().getBytes(StandardCharsets.UTF_8);
		// The buffer is cleared before the stream write, so it is emptied even if that write
		// throws.
		this.pending.setLength(0);
		this.stream.write(bytes, 0, bytes.length);
		this.stream.flush();
	}

	public void close() {
		if (this.stream == null)
			return;
		flush();
		this.stream.close();
		// Nulling the stream makes later flush and close calls return at once.
		this.stream = null;
	}
}
