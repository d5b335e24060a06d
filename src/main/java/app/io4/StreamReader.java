/*
 * Decodes text from a SeekableStream lazily: the first read builds an InputStreamReader over an
 * adapter of the stream, choosing the charset from up to three leading bytes. A one-character
 * look-ahead kept in peeked lets readLine treat \r\n as one line end without losing the character
 * that follows. close closes the stream and forgets the decoder.
 */
package app.io4;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads text from a stream, from its current position on. The text is UTF-8 unless a byte order
 * mark at the start says UTF-16 (little or big endian); a UTF-8 mark is skipped.
 */
public class StreamReader {

	private SeekableStream stream;
	private Reader reader;
	/**
	 * -2 means nothing is peeked. It cannot be -1, because -1 is a real value here (end of
	 * stream).
	 */
	private int peeked = -2;

	private Charset defaultCharset = StandardCharsets.UTF_8;

	public StreamReader(final SeekableStream stream) {
		this.stream = stream;
	}

	/**
	 * Reads the text in encoding (by its web name) unless a byte order mark says otherwise; a null
	 * or unknown encoding reads UTF-8.
	 */
	public StreamReader(final SeekableStream stream, final encoding.unicode.TextEncoding encoding) {
		this.stream = stream;
		if (encoding != null) {
			try {
				this.defaultCharset = Charset.forName(encoding.getWebName());
			} catch (RuntimeException ex) {
				this.defaultCharset = StandardCharsets.UTF_8;
			}
		}
	}

	private Reader reader() throws IOException {
		if (reader == null) {
			// A pushback capacity of 3 lets all three probed bytes be returned when they are not a
			// byte order mark.
			PushbackInputStream in = new PushbackInputStream(SeekableStream.toInputStream(stream), 3);
			byte[] mark = new byte[3];
			int n = 0;
			// This loops because a read may return fewer than 3 bytes; a stream shorter than 3
			// bytes leaves n at 2, 1 or 0.
			while (n < 3) {
				int r = in.read(mark, n, 3 - n);
				if (r <= 0) {
					break;
				}
				n += r;
			}
			Charset charset = defaultCharset;
			int skip = 0;
			// EF BB BF is the UTF-8 mark. It is dropped, but the charset stays defaultCharset.
			if (n >= 3 && (mark[0] & 0xFF) == 0xEF && (mark[1] & 0xFF) == 0xBB && (mark[2] & 0xFF) == 0xBF) {
				skip = 3;
			} else if (n >= 2 && (mark[0] & 0xFF) == 0xFF && (mark[1] & 0xFF) == 0xFE) {
				charset = StandardCharsets.UTF_16LE;
				skip = 2;
			} else if (n >= 2 && (mark[0] & 0xFF) == 0xFE && (mark[1] & 0xFF) == 0xFF) {
				charset = StandardCharsets.UTF_16BE;
				skip = 2;
			}
			// Only the bytes after the mark go back; for example, FF FE 41 unreads just 41, so
			// decoding starts on content.
			if (n > skip) {
				in.unread(mark, skip, n - skip);
			}
			reader = new InputStreamReader(in, charset);
		}
		return reader;
	}

	/** The next character, or -1 at the end of the stream. */
	public int read() {
		if (peeked != -2) {
			int c = peeked;
			peeked = -2;
			return c;
		}
		try {
			// The decoder is built on the first call, so the stream's position at that moment is
			// where decoding starts.
			return reader().read();
		} catch (IOException e) {
			// An IOException is rethrown as FileIOException, so callers see no checked exception.
			throw new FileIOException(e.getMessage());
		}
	}

	/** The next character without taking it, or -1 at the end of the stream. */
	public int peek() {
		if (peeked == -2) {
			// The result, including -1 at the end, is held until the next read takes it.
			peeked = read();
		}
		return peeked;
	}

	/**
	 * The text up to the next line end ("\n", "\r" or "\r\n"), which is consumed and dropped; null
	 * at the end of the stream.
	 */
	public String readLine() {
		int c = read();
		if (c == -1) {
			// null comes back only when the stream is already at its end; an empty line returns an
			// empty string.
			return null;
		}
		StringBuilder line = new StringBuilder();
		while (c != -1 && c != '\n' && c != '\r') {
			line.append((char) c);
			c = read();
		}
		// A \r followed by \n counts as one line end; the peek keeps any other next character for
		// the following call.
		if (c == '\r' && peek() == '\n') {
			read();
		}
		return line.toString();
	}

	/** The rest of the stream as text. */
	public String readToEnd() {
		StringBuilder text = new StringBuilder();
		for (int c = read(); c != -1; c = read()) {
			text.append((char) c);
		}
		return text.toString();
	}

	public String readAll() {
		return readToEnd();
	}

	public String getContent() {
		return readToEnd();
	}

	/** Closes the underlying stream; a second close does nothing. */
	public void close() {
		if (stream != null) {
			stream.close();
			stream = null;
			reader = null;
		}
	}

	public void dispose() {
		close();
	}
}
