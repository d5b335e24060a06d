/*
 * Buffers characters in a StringBuilder and encodes them to bytes in batches. Each write appends,
 * and writePending encodes everything except a trailing high surrogate once 1024 characters are
 * pending, on flush and close, and after every write when auto-flush is on. The encoding is set at
 * creation, and null means UTF-8. close flushes and then closes the stream, after which the writer
 * holds no stream.
 */
package app.io4;

import encoding.unicode.TextEncoding;

/**
 * Writes text to a stream as UTF-8 (no byte order mark) unless created with another encoding. Characters gather in a buffer that
 * goes to the stream on flush, on close and when it fills.
 */
public class StreamWriter extends TextWriter {

	/**
	 * This is a threshold, not a cap: a long string is appended whole and then written in one
	 * batch.
	 */
	private static final int BUFFER_SIZE = 1024;

	private SeekableStream stream;
	private final StringBuilder pending = new StringBuilder();
	private TextEncoding encoding;
	private boolean autoFlush;

	public StreamWriter(final SeekableStream stream) {
		this.stream = stream;
	}

	/**
	 * A writer on the options' stream in the options' encoding (null means UTF-8); with auto-flush
	 * every write reaches the stream at once.
	 */
	public static StreamWriter create(final app.convert.io.StreamWriterOptions options) {
		StreamWriter writer = new StreamWriter(options.getStream());
		writer.encoding = options.getEncoding();
		writer.autoFlush = options.isAutoFlush();
		return writer;
	}

	public SeekableStream getBaseStream() {
		return stream;
	}

	@Override
	public TextEncoding getEncoding() {
		return this.encoding != null ? this.encoding : TextEncoding.getUtf8();
	}

	@Override
	public void write(final char value) {
		pending.append(value);
		if (pending.length() >= BUFFER_SIZE) {
			writePending();
		}
		// Auto-flush also flushes the underlying stream after every write, not just the pending
		// characters.
		if (autoFlush) {
			flush();
		}
	}

	@Override
	public void write(final String value) {
		if (value != null) {
			pending.append(value);
			// The check comes after appending, so pending can hold well over 1024 characters
			// before it is written.
			if (pending.length() >= BUFFER_SIZE) {
				writePending();
			}
			if (autoFlush) {
				flush();
			}
		}
	}

	public void writeString(final String value) {
		write(value);
	}

	// Only whole surrogate pairs are encoded; a trailing high surrogate waits for its partner.
	private void writePending() {
		int end = pending.length();
		// When pending ends in a lone high surrogate, that one character waits for the next batch
		// so the pair is encoded together.
		if (end > 0 && Character.isHighSurrogate(pending.charAt(end - 1))) {
			end--;
		}
		if (end == 0) {
			return;
		}
		byte[] bytes = encoding != null ? encoding.getBytes(pending.substring(0, end)) : pending.substring(0, end).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		stream.write(bytes, 0, bytes.length);
		// Only the characters that were encoded are removed, so a held surrogate stays.
		pending.delete(0, end);
	}

	@Override
	public void flush() {
		writePending();
		// Pending text is written first, so the stream's flush includes it.
		stream.flush();
	}

	/** Flushes the text and closes the stream; a second close does nothing. */
	@Override
	public void close() {
		if (stream != null) {
			flush();
			stream.close();
			// Setting the stream to null makes a second close a no-op.
			stream = null;
		}
	}
}
