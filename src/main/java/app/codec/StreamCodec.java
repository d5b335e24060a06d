/*
 * Reads and writes raw bytes and text on a Stream, converting text with the one Encoding fixed at
 * construction. String writes encode the text and then pass it through writeBytes. String reads
 * fetch an exact byte count through readBytes and decode it.
 */
package app.codec;

import app.convert.NullArgumentException;
import app.error.StreamException;
import app.io.files.Stream;
import app.text.buffer.Encoding;

public class StreamCodec {

	private final Encoding encoding;

	public StreamCodec (Encoding encoding) {
		if (encoding == null)
			throw new NullArgumentException("encoding");
		else {
			this.encoding = encoding;
		}
	}

	public void writeString (Stream input, String value) {
		if (input == null)
			throw new NullArgumentException("input");
		else {
			this.writeBytes(input, this.encoding.getBytes(value));
		}
	}

	public void writeBytes (Stream input, byte[] value) {
		if (input == null)
			throw new NullArgumentException("input");
		else {
			// Writes the whole array, starting at offset zero.
			input.writeBlock(value, 0, value.length);
		}
	}

	public byte[] readBytes (Stream input, int count) {
		if (input == null)
			throw new NullArgumentException("input");
		else {
			byte[] value = new byte[count];
			// A short read, where the stream returns fewer than count bytes, raises an error
			// instead of returning a partly filled array.
			if (input.read(value, 0, count) != count) {
				throw new StreamException("Invalid bytes count.");
			}
			return value;
		}
	}

	public String readString (Stream input, int count) {
		if (input == null) {
			throw new NullArgumentException("input");
		} else {
			byte[] data = this.readBytes(input, count);
			return this.encoding.getString(data, 0, data.length);
		}
	}
}
