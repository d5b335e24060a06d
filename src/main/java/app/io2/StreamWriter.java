/*
 * Encodes numbers into an eight-byte scratch array with the current ByteConverters converter and
 * writes the leading bytes to the stream; writeShort sends two bytes and writeInt sends four.
 */
package app.io2;

import app.bytes.ByteConverters;
import app.imaging.SeekableStream;

public class StreamWriter {
	private SeekableStream sink;
	private ByteConverters.Converter encoder;
	private byte[] scratch = new byte[8];

	public StreamWriter(SeekableStream s) {
		this.sink = s;
		this.encoder = ByteConverters.getCurrent();
	}

	public void writeShort(int v) {
		encoder.writeInt16(v, this.scratch, 0);
		sink.write(scratch, 0, 2);
	}

	public void writeLong(long v) {
		encoder.writeLong(v, this.scratch, 0);
		sink.write(scratch, 0, 4);
	}

	public void writeInt(int v) {
		encoder.writeInt(v, this.scratch, 0);
		sink.write(scratch, 0, 4);
	}

}
