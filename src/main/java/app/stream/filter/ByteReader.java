package app.stream.filter;

import app.pdf.core.document.parser.StringSupport;
import app.io4.BinaryReader;
import app.io4.EndOfStreamException;
import app.io4.SeekableStream;
import encoding.unicode.TextEncoding;

/**
 * <p>The <code>ByteReader</code> class is a thin layer
 * on top of a stream that is wrapped by a binary reader
 * and its encoding. It exposes the stream position and
 * length, and a small set of read, peek and seek
 * helpers.</p>
 */
class ByteReader {

	private BinaryReader decoder;
	private SeekableStream source;
	private boolean verify;
	private long length;

	/**
	 * <p>The default constructor creates the binary
	 * reader and keeps its stream and length.</p>
	 *
	 * @param stream
	 * 		the source stream to be read.
	 * @param leaf
	 *      <code>true</code> if closing this reader
	 *      also closes the stream.
	 */
	public ByteReader(final SeekableStream stream, final boolean leaf) {
        // The length is read once here, so isEof and getLength do not see a stream that grows
        // later.
        source = (decoder = new BinaryReader(stream,
            TextEncoding.getDefault())).getStream();
        this.length = source.getLength();
		this.verify = leaf;
	}

	/**
	 * <p>Gets the stream under the binary reader.</p>
	 *
	 * @return the stream or <code>null</code> once
	 * the reader was closed.
	 */
	public SeekableStream getStream() {
		// After close drops the binary reader this returns null, but getPosition and isEof still
		// use the stream kept in the constructor.
		if (decoder != null) {
			return decoder.getStream();
		}
		return null;
	}

    /**
     * <p>Reads a sequence of bytes from the current stream
     * and advances the position within the stream by the
     * number of bytes read.</p>
     *
     * @param data
     *    an array of bytes. When this method returns, the
     * buffer contains the specified byte array with the
     * values between offset and(offset + count - 1) repl-
     * aced by the bytes read from the current source.
     * @param start
     *    the zero-based byte offset in buffer at which to
     * begin storing the data read from the current stream.
     * @param length
     *    the maximum number of bytes to be read from the
     * current stream.
     * @return an integer of bytes actually read.
     */
    public int read(final byte[] data,
        final int start, final int length) {
        return decoder.read(data,
            start, length);
    }

	/**
	 * <p>Reads one byte without changing the stream
     * position and handles end-of-file by returning
     * a sentinel value.</p>
	 *
	 * @return the byte read or the sentinel on failure.
	 */
	public byte readByteOrEof() {
        // read the current byte
		try {
            byte current = readByte();
            // Steps back over the byte just read, so the position is the same as before the call.
            seek(-1, 1);
            return current;
        } catch (EndOfStreamException x) {
            // end of stream
        }
        // On end of stream the result is 127 and the position is left where it was.
        return (byte) 127;
	}

    /**
     * <p>Reads the current byte in the stream without
     * changing the stream position.</p>
     *
     * @return the peeked character.
     */
    public  char peek() {
        // read the current byte without advancing
        try {
            // Masking keeps the value in 0 to 255, so it can never equal the 0xffff end-of-stream
            // result below.
            char peek = (char) (0xff & readByte());
		    seek(-1, 1);
		    return peek;
        }
		catch (EndOfStreamException x) {
			// eof
		}
        return 0xffff;
    }

    /**
     * <p>Reads one byte from the stream.</p>
     *
     * @return the next byte in the stream.
     */
    public byte readByte() {
        return decoder.readByte();
    }

    /**
     * <p>Reads one character from the stream.</p>
     *
     * @return the next character in the stream.
     */
    public char readChar() {
        // return the next char in the stream
        return (char)(0xff & readByte());
    }

    /**
     * <p>Reads a block of bytes without changing the
     * stream position.</p>
     *
     * @param count
     * 		the number of bytes to read.
     * @return an array of bytes with the given length.
     */
	public byte[] readBytes(final int count) {
		// read some bytes
		byte[] buffer = new byte[count];
		// Seeks back by the count actually read, not by count. A short read near the end still
		// restores the position and leaves the tail of the buffer zero.
		seek(-read(buffer, 0, count), 1);
		return buffer;
	}


    /**
     * <p>Reads block of bytes from the stream.</p>
     *
     * @param count
     * 		the number of bytes to read.
     * @return an array of bytes with the given length.
     */
	public byte[] readBlock(final int count) {
		// read some bytes
        return decoder.readBytes(count);
	}

    /**
	 * <p>Reads some characters from the reader.</p>
	 *
	 * @param destination the array receiving the characters.
	 * @param startIndex  the first index to fill.
	 * @param charCount   the number of characters to read.
	 * @return an integer of bytes read
	 */
	public int readChars(final char[] destination,
        final int startIndex, final int charCount) {
		// read some bytes from the reader
        byte[] buffer = new byte[startIndex + charCount];
        // The buffer is sized startIndex + charCount so the same offsets index both arrays. Only
        // the bytes actually read are copied, and the rest of destination is left as it was.
        int read = read(buffer, startIndex, charCount);
		for (int j = 0; j < read; j++) {
            // Each byte maps to a char in 0 to 255, with no text decoding.
            destination[startIndex + j] = (char)(0xff & buffer[startIndex + j]);
        }
		return read;
	}

	/**
	 * <p>Releases the binary reader, and closes it when
     * the stream is to be closed along with it.</p>
	 */
	public void close() {
        // The binary reader is closed and released only when this reader owns the stream and the
        // stream is still readable. Otherwise it is kept, and getStream keeps returning its
        // stream.
        if (decoder != null && decoder.getStream() != null
            && decoder.getStream().canRead() && verify) {
            try {
				// A failure while closing is swallowed so the reference is still cleared.
				decoder.close();
			}
			catch (final Throwable ignore) {
                // the reader is dropped either way
			}
            decoder = null;
        }
    }

	@Override
	protected void finalize()
      throws Throwable {
	   super.finalize();
	}

	/**
	 * <p>Gets the current position of the stream.</p>
	 *
	 * @return the position of the stream
	 */
	public long getPosition() {
		return source.getPosition();
	}

	/**
	 * <p>Gets the length of the stream.</p>
     *
	 * @return the length of the stream
	 */
	public long getLength() {
		return length;
	}

	/**
	 * <p>Gets whether closing this reader also
     * closes the stream.</p>
	 *
	 * @return <code>verify</code>.
	 */
	public boolean isFinished() {
		return verify;
	}

	/**
	 * <p>Checks if the stream is at the end.</p>
	 *
	 * @return <code>true</code> if the end was
     * reached.
	 */
	public boolean isEof() {
		return source.getPosition() >= length;
	}

	/**
	 * <p>Sets the position in the current stream
     * to the specified value.</p>
	 *
	 * @param offset
     *     a byte offset relative to the
     * origin parameter.
	 * @param origin
     *     the reference point used to
     * obtain the new position.
	 */
	public void seek(final long offset, final int origin) {
		source.seek(offset, origin);
	}

	/**
	 * <p>Reads <code>length</code> bytes as text without
     * changing the stream position.</p>
	 *
	 * @param length the number of bytes to read.
	 * @return the text read.
	 */
	/**
	 * Reads length characters and moves back, so the next read starts at the same place.
	 */
	public String peekString(final int length) {
		final long position = getPosition();
		final String text = readString(length);
		seek(position, 0);
		return text;
	}

	public String readString(final int length) {
		// read a string from the current position
		// of the stream
        byte[] buffer = new byte[length];
        // Like readBytes, this moves back by the bytes actually read, so the position is unchanged
        // even on a short read.
        seek(-read(buffer,0,length), 1);
		return StringSupport.fromBytes(buffer);
	}
}
