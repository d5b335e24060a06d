/*
 * Reads little-endian primitives, length-prefixed strings and encoded characters from a Stream.
 * Fixed-width readers go through readFully, which fills the shared scratch array buffer before the
 * bytes are assembled, so a value must be built before the next read overwrites it. Strings take a
 * 7-bit-encoded byte length and are decoded in chunks through the Encoding's decoder. Single
 * characters go through decodeChars one byte at a time. After dispose or close, release nulls the
 * stream, so read, readChars and readBytes report the reader as closed.
 */
package app.io;

import a.a.a.x5.b.a.array.Decimal;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.FormatException;
import app.io4.EndOfStreamException;
import app.convert.IOError;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.io.files.Stream;
import app.text.buffer.ByteDecoder;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;

import java.util.Arrays;

public class BinaryReader implements Disposable2
{
	private static boolean validateLength = true;
	private byte[] buffer;
	/**
	 * Holds up to 128 raw bytes per readString chunk; while it is null, readString also allocates
	 * charBuffer afresh.
	 */
	private byte[] stringBytes;
	/**
	 * Shared by readString, which sizes it from the encoding's maximum byte count for 128 chars,
	 * and readCharCode, which creates 128 chars if it is still null.
	 */
	private char[] charBuffer;
	private ByteDecoder decoder;
	private boolean closed;
	private Stream stream;
	private Encoding encoding;

	public BinaryReader(Stream stream) {
		this(stream, Encoding.getDefault());
	}

	public BinaryReader(Stream stream, Encoding encoding) {
		if (stream == null || encoding == null) {
			throw new NullArgumentException("Input or Encoding is a null reference.");
		}
		if (!stream.canRead()) {
			throw new ArgumentException("The stream doesn\'t support reading.");
		}
		this.stream = stream;
		this.encoding = encoding;
		this.decoder = encoding.getDecoder();
		// At least 16 so that readGuid's 16-byte readFully passes the length check, and at least
		// one character's maximum byte count for decodeChars.
		this.buffer = new byte[Math.max(16, encoding.getMaxByteCount(1))];
	}

	/**
	 * For each char it appends the next byte to buffer and asks the encoding to decode all bytes
	 * gathered so far, starting again at buffer[0] for each new char. It keeps going while the
	 * result is nothing or the replacement char U+FFFD, which counts as an incomplete sequence. A
	 * -1 from readByte ends early with the chars completed so far, and bytesUsed[0] counts every
	 * byte consumed.
	 */
	private int decodeChars(char[] buffer, int start, int length, int[] bytesUsed) {
		bytesUsed[0] = 0;
		int charCount = 0;
		for (int i = 0; i < length; ++i) {
			int bytesNeeded = 0;
			while (true) {
				++bytesNeeded;
				if (this.buffer.length <= bytesNeeded) {
					final byte[] newBuffer = new byte[bytesNeeded];
					System.arraycopy(this.buffer, 0, newBuffer, 0, this.buffer.length);
					this.buffer = newBuffer;
				}
				final int b = this.stream.readByte();
				if (b == -1) {
					return charCount;
				}
				this.buffer[bytesNeeded - 1] = (byte)b;
				bytesUsed[0] += 1;
				final int charsDecoded = this.encoding.getChars(this.buffer, 0, bytesNeeded, buffer, start + charCount);
				if ((charsDecoded == 1 && buffer[start + charCount] == '\ufffd') || charsDecoded <= 0) {
					continue;
				}
				++charCount;
				break;
			}
		}
		return charCount;
	}

	/**
	 * Loops because a stream read may return fewer bytes than asked. A read of 0 counts as end of
	 * stream and throws EndOfStreamException, so a partly filled value is never assembled; bytes
	 * land at buffer[0..len).
	 */
	private void readFully(int len) {
		if (len > buffer.length) {
			throw new ArgumentOutOfRangeException("numBytes");
		}
		if (closed) {
			throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
		}
		if (stream == null) {
			throw new IOError("Stream is invalid");
		}
		int read = 0;
		while (read < len) {
			int rd = this.stream.read(buffer, read, len - read);
			if (rd == 0) {
				throw new EndOfStreamException();
			}
			read += rd;
		}
    }

	public long readUInt32() {
		// The mask undoes sign extension: bytes FF FF FF FF give int -1 and so 4294967295.
		return readInt32() & 0xffffffffL;
	}

	public int read(byte[] buffer, int index, int count) {
		if (stream == null) {
			if (closed) {
				throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
			}
			throw new IOError("Stream is invalid");
		} else if (buffer == null) {
			throw new NullArgumentException("buffer is null");
		} else if (index < 0) {
			throw new ArgumentOutOfRangeException("index is less than 0");
		} else if (count < 0) {
			throw new ArgumentOutOfRangeException("count is less than 0");
		} else if (buffer.length - index < count) {
			throw new ArgumentException("buffer is too small");
		}
		// Passes straight through to the stream and may return fewer than count bytes, unlike
		// readFully.
		return this.stream.read(buffer, index, count);
	}

	public int readChars(char[] buffer, int index, int count) {
		if (stream == null) {
			if (closed) {
				throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
			}
			throw new IOError("Stream is invalid");
		} else if (buffer == null) {
			throw new NullArgumentException("buffer is null");
		} else if (index < 0) {
			throw new ArgumentOutOfRangeException("index is less than 0");
		} else if (count < 0) {
			throw new ArgumentOutOfRangeException("count is less than 0");
		} else if (buffer.length - index < count) {
			throw new ArgumentException("buffer is too small");
		}
		final int[] b = new int[1];
		// The consumed byte count gathered in b is dropped; only the number of decoded chars is
		// returned.
		final int n = this.decodeChars(buffer, index, count, b);
		return n;
	}

	@Override
	public void dispose() {
		this.release(true);
	}

	/**
	 * Closes the stream only when closing is true; either way the fields are nulled, so later
	 * reads fail their null checks.
	 */
	protected void release(boolean closing) {
		if (closing && this.stream != null) {
			this.stream.close();
		}
		closed = true;
		buffer = null;
		encoding = null;
		stream = null;
		charBuffer = null;
	}

	public char[] readCharArray(int count) {
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count is less than 0");
		} else if (count == 0) {
			return new char[0];
		}
		final char[] chars = new char[count];
		final int read = readChars(chars, 0, count);
		// Zero chars means the stream was already exhausted; a short but nonzero result is trimmed
		// to the chars actually decoded.
		if (read == 0) {
			throw new EndOfStreamException();
		}
		if (read != count) {
			final char[] newChars = new char[read];
			System.arraycopy(chars, 0, newChars, 0, read);
			return newChars;
		}
		return chars;
	}

	public int readInt32() {
		readFully(4);
		// Little-endian: bytes 01 02 03 04 give 0x04030201.
		return  (buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8)  | 
				((buffer[2] & 0xff) << 16) | ((buffer[3] & 0xff) << 24);
	}

	public Stream getBaseStream() {
		return this.stream;
	}

	public void close() {
		this.release(true);
		closed = true;
	}

	public int readCharCode() {
		if(charBuffer == null)
			charBuffer = new char[128];
		// Returns -1 when no char could be decoded, otherwise the UTF-16 code unit.
		int charRead = this.readChars(charBuffer, 0, 1);
		if (charRead == 0) {
			return -1;
		}
		return (int) charBuffer[0];
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public byte readByte() {
		readFully(1);
		return this.buffer[0];
	}

	public byte readSByte() {
		readFully(1);
		return this.buffer[0];
	}

	public char readChar() {
		final char[] charArray = this.readCharArray(1);
		assert validateLength || charArray.length == 1;
		return charArray[0];
	}

	public Decimal readGuid() {
		readFully(16);
		// Packs the 16 bytes as four little-endian ints in stream order, the inverse of
		// BinaryWriter.writeGuid.
		return new Decimal(new int[] {(buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8)  | 
				((buffer[2] & 0xff) << 16) | ((buffer[3] & 0xff) << 24),
				(buffer[4] & 0xff) | ((buffer[5] & 0xff) << 8)  | 
				((buffer[6] & 0xff) << 16) | ((buffer[7] & 0xff) << 24),
				(buffer[8] & 0xff) | ((buffer[9] & 0xff) << 8)  | 
				((buffer[10] & 0xff) << 16) | ((buffer[11] & 0xff) << 24),
				(buffer[12] & 0xff) | ((buffer[13] & 0xff) << 8)  | 
				((buffer[14] & 0xff) << 16) | ((buffer[15] & 0xff) << 24)
		});
	}

	public long readInt64() {
		// Java evaluates the left operand first, so the first four bytes become the low half;
		// readUInt32's mask keeps that half from sign-extending over the high bits.
		return readUInt32() | (readUInt32() << 32);
	}

	public String readString() {
		int b;
		int bytesRead = 0;
		int n = 0;
		// Length prefix: 7 bits per byte, low group first, with the high bit meaning another byte
		// follows. For example AC 02 gives 0x2C | (0x02 << 7) = 300. A fifth continuation byte is
		// refused, and a result with bit 31 set is rejected as negative.
		do {
			if (n == 5) {
				throw new FormatException(
					"Too many bytes in what should have been a 7 bit encoded Int32.");
			}
			b = this.readByte();
			bytesRead |= (b & 0x7f) << (7 * n);
			++n;
		} while ((b & 0x80) != 0);
		if (bytesRead < 0) {
			throw new IOError("Invalid binary file (string len < 0)");
		}
		if (bytesRead == 0) {
			return StringUtils2.EMPTY;
		}
		TextBuilder stringBuilder = null;
		if (this.stringBytes == null) {
			this.charBuffer = new char[this.encoding.getMaxByteCount(128)];
			this.stringBytes = new byte[128];
		}
		// Reads and decodes at most 128 bytes per pass; when the whole string fits the first
		// chunk, it is returned directly without a TextBuilder.
		do {
			final int readLen = Math.min(128, bytesRead);
			final int read = this.stream.read(this.stringBytes, 0, readLen);
			if (read == 0) {
				throw new EndOfStreamException();
			}
			final int decLen = this.decoder.decodeChunk(this.stringBytes, 0, read, this.charBuffer, 0);
			if (stringBuilder == null && readLen == bytesRead) {
				return StringUtils2.newString(this.charBuffer, 0, decLen);
			}
			if (stringBuilder == null) {
				stringBuilder = new TextBuilder(bytesRead);
			}
			stringBuilder.appendCharRange(this.charBuffer, 0, decLen);
			bytesRead -= readLen;
		} while (bytesRead > 0);
		return stringBuilder.toString();
	}

	public float readFloat() {
		return Float.intBitsToFloat(this.readInt32());
	}

	/* This method accesses buffer directly, but may call other methods*/
	public long readInt64Buffered() {
		// Same little-endian layout as readInt64, but filled by one readFully of 8 bytes; each
		// 32-bit half is masked before combining so the low half cannot sign-extend.
		readFully(8);
		return 
				(((buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8)  | 
				((buffer[2] & 0xff) << 16) | ((buffer[3] & 0xff) << 24)) & 0xFFFFFFFFL)
				|
				(((buffer[4] & 0xff) | ((buffer[5] & 0xff) << 8)  | 
				((buffer[6] & 0xff) << 16) | ((buffer[7] & 0xff) << 24)) & 0xFFFFFFFFL)
				<< 32
				;
	}

	public short readInt16() {
		readFully(2);
		// The cast keeps the sign: FF 7F gives 32767 and FF FF gives -1, while readUInt16 returns
		// 65535 for FF FF.
		return (short) ((buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8));
	}

	public int readUInt16() {
		readFully(2);
		return ((buffer[0]) & 0xff) | (((buffer[1] & 0xff) << 8));
	}

	public double readDouble() {
		return Double.longBitsToDouble(this.readInt64());
	}

	public byte[] readBytes(int count) {
		if (stream == null) {
			if (closed) {
				throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
			}
			throw new IOError("Stream is invalid");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count is less than 0");
		}
		final byte[] bytes = new byte[count];
		int read = 0;
		// Stops at the first zero-length read and returns the shorter array instead of throwing,
		// so callers must check the length.
		while (read < count) {
			int rd = this.stream.read(bytes, read, count - read);
			if (rd == 0) {
				break;
			}
			read += rd;
		}
		if (read != count) {
			return Arrays.copyOf(bytes, read);
		}
		return bytes;
	}
}
