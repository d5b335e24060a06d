/*
 * Reads a length-prefixed frame: an unsigned 16-bit count, stored as the frame's code, then that
 * many payload bytes.
 */
package codec;

import a.a.a.x5.b.a.codec2.BinaryObjectCodec;
import app.pdf.stream2.BinaryReader;
import app.protocol.records.TimestampRecord;
import app.stream3.BaseStreamState;
import app.stream3.DefaultStreamState;
import app.text.buffer.Encoding;

public class FrameDecoder extends BinaryObjectCodec {
	
	@Override
	public BaseStreamState createRecord(BinaryReader reader, TimestampRecord timestampInfo) {
		BaseStreamState frame = new DefaultStreamState();
		frame.setCode(reader.readUShort());
		// The code doubles as the byte count, so a code of 10 reads 10 bytes; decode then gets
		// offset 2 and length 8.
		byte[] payload = reader.readBytes(frame.getCode());
		frame.setPayload(payload);
		Encoding.getInstance().decode(payload, 2, frame.getCode() - 2);
		return frame;
	}
}
