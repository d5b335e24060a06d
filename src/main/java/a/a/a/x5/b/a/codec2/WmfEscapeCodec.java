/*
 * Reads and writes a record made of a 16-bit code, a header of nine int and short fields, and a
 * trailing data block whose length comes from the position field. createRecord checks four header
 * fields against fixed values and logs the first mismatch, then reads the data. writeRecord
 * derives the leading short and the position field from the data array, so a later read finds the
 * matching byte count.
 */
package a.a.a.x5.b.a.codec2;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.debug.Log2;
import app.protocol.records.TimestampRecord;
import app.stream3.BaseStreamState;
import app.stream3.StreamBuffer;

public class WmfEscapeCodec extends BinaryObjectCodec {
	@Override
	public BaseStreamState createRecord(BinaryReader reader, TimestampRecord treader) {
		StreamBuffer content = new StreamBuffer();
		content.setCode(reader.readUShort());
		content.setLength(reader.readInt());
		content.setDepth(reader.readInt());
		content.setFlagsA(reader.readInt());
		content.setFlagsB(reader.readUShort());
		content.setKind(reader.readInt());
		content.setMode(reader.readInt());
		content.setPosition(reader.readInt());
		content.setLimit(reader.readInt());
		content.setCapacity(reader.readInt());
		// The checks run in order and stop at the first failing one, so at most one mismatch is
		// logged per record.
		boolean valid = true;
		if (content.getLength() != 1128680791) {
			Log2.logLine(StringUtils2.concat("WmfEscapeEnhancedMetafile.CommentIdentifier = 0x", IntConversions.formatIntAs(content.getLength(), "X4"), ", must be 0x", IntConversions.formatIntAs(1128680791, "X4")));
			valid = false;
		} else if (content.getDepth() != 1) {
			Log2.logLine(StringUtils2.concat("WmfEscapeEnhancedMetafile.CommentType = 0x", IntConversions.formatIntAs(content.getDepth(), "X4"), ", must be 0x", IntConversions.formatIntAs(1, "X4")));
			valid = false;
		} else if (content.getFlagsA() != 65536) {
			Log2.logLine(StringUtils2.concat("WmfEscapeEnhancedMetafile.Version = 0x", IntConversions.formatIntAs(content.getFlagsA(), "X4"), ",  must be 0x", IntConversions.formatIntAs(65536, "X4")));
			valid = false;
		} else if (content.getKind() != 0) {
			Log2.logLine(StringUtils2.concat("WmfEscapeEnhancedMetafile.Flags = 0x", IntConversions.formatIntAs(content.getKind(), "X4"), ",  must be 0x", IntConversions.formatIntAs(0, "X4")));
			valid = false;
		}
		content.setValid(valid);
		content.setValid(content.hasData() && content.getPosition() <= 8192);
		if (content.hasData()) {
			// The byte count comes from the header's position field, which was read above.
			content.setData(reader.readBytes(content.getPosition()));
		}
		return content;
	}

	@Override
	public void writeRecord(BaseStreamState record, RecordWriter wr) {
		// When coerce yields null, an ArgumentException names this codec and the record's type.
		StreamBuffer content = ValueConverter.coerce(record, StreamBuffer.class);
		if (content == null) {
			throw new ArgumentException(StringUtils2.concat(ArrayUtil.typeOf(this).getName(), " don't write object ", ArrayUtil.typeOf(record).getName()));
		}
		int size = 0;
		if (content.getData() != null) {
			size = content.getData().length;
		}
		// The leading short counts the bytes that follow it: eight 4-byte ints plus one 2-byte
		// short make 34, so 100 data bytes give 134.
		wr.writeShort(size + 34);
		wr.writeIntValue(content.getLength());
		wr.writeIntValue(content.getDepth());
		wr.writeIntValue(content.getFlagsA());
		wr.writeShort(content.getFlagsB());
		wr.writeIntValue(content.getKind());
		wr.writeIntValue(content.getMode());
		// The data length is written where the reader expects the position, which keeps the read
		// count in step with the bytes written.
		wr.writeIntValue(size);
		wr.writeIntValue(content.getLimit());
		wr.writeIntValue(content.getCapacity());
		// Null or empty data writes no trailing bytes.
		if (size > 0) {
			wr.writeBytes(content.getData());
		}
	}
}
