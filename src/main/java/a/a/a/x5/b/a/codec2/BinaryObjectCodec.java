/*
 * Default record codec: an unsigned 16-bit count, then that many payload bytes. Subclasses
 * override both methods to use other layouts.
 */
package a.a.a.x5.b.a.codec2;

import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.TimestampRecord;
import app.stream3.BaseStreamState;

public class BinaryObjectCodec {
	public BaseStreamState createRecord(BinaryReader r, TimestampRecord t) {
		BaseStreamState d1 = new BaseStreamState();
		d1.setCode(r.readUShort());
		// The unsigned short just stored as the code also serves as the number of payload bytes to
		// read.
		d1.setPayload(r.readBytes(d1.getCode()));
		return d1;
	}

	public void writeRecord(BaseStreamState obj, RecordWriter writer) {
		byte[] payload = obj.getPayload();
		writer.writeShort(payload.length);
		writer.writeBytes(payload);
	}
}
