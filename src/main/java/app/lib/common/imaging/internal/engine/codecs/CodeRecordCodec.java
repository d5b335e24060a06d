/*
 * Moves a font definition between the byte stream and the Descriptor held by a CodeRecord. read
 * first lets HeaderRecordCodec run its own read, then takes five 16-bit fields and eight single
 * bytes in fixed order. It ends with a zero-terminated face name whose length is bounded by what
 * remains of the record. write emits the same fields in the same order and ends with the label as
 * a zero-terminated string. The mapping of font fields onto Descriptor setters must stay identical
 * in both methods, or a round trip shuffles the fields.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.HeaderRecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.CodeRecord;
import app.protocol.records.PackedNibbleValue;
import xmp.model.Descriptor;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_CREATEFONTINDIRECT (0x02FB): a LogFont: height, width, escapement, orientation and weight (16 bits each), italic, underline, strike out, char set, out precision, clip precision, quality and pitch and family (a byte each) and the face name (at most 32 bytes, ending with a zero byte). The Descriptor holds them as DescriptorIo does for the EMF LogFont: the height as header length, the width as record count, the escapement as file offset, the orientation as page size, the weight as page count, italic, underline and strike out as type, subtype and status code, the char set as revision code, the precisions and quality as checksum, level and category code, the pitch and family as metadata and the face name as label.
 */
public class CodeRecordCodec extends HeaderRecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        CodeRecord font = ValueConverter.coerce(baseObject, CodeRecord.class);
        if (font == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The base codec's read runs here, ahead of the first readShort of the font fields, so
        // this call must keep its place.
        super.read(baseObject, reader, stream);
        Descriptor logFont = font.getDescriptor();
        logFont.setHeaderLength(reader.readShort());
        logFont.setRecordCount(reader.readShort());
        logFont.setFileOffset(reader.readShort());
        logFont.setPageSize(reader.readShort());
        logFont.setPageCount(reader.readShort());
        logFont.setTypeCode(reader.readByte());
        logFont.setSubtypeCode(reader.readByte());
        logFont.setStatusCode(reader.readByte());
        logFont.setRevisionCode(reader.readByte());
        logFont.setChecksumCode(reader.readByte());
        logFont.setLevelCode(reader.readByte());
        logFont.setCategoryCode(reader.readByte());
        // The pitch-and-family byte is wrapped in a PackedNibbleValue and copied into the
        // metadata, and write turns it back into one byte with pack().
        logFont.copyMetadataTo(new PackedNibbleValue(reader.readByte()));
        // the face name fills the rest of the record (the record size counts 16-bit words, the header is 3 words)
        long nameLength = stream.getTimestamp() * 2 - 6 - 18;
        // The 18 bytes subtracted are the fixed fields just read, five shorts and eight bytes. A
        // 28-word record leaves 56 - 6 - 18 = 32 bytes and a 20-word one leaves 16. Zero or less
        // leaves the label unset instead of reading past the record.
        if (nameLength > 0) {
            // The cap of 32 keeps a long record from reading a name longer than the face-name
            // field.
            logFont.setLabel(reader.readCString((int) Math.min(nameLength, 32)));
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        CodeRecord font = ValueConverter.coerce(baseObject, CodeRecord.class);
        if (font == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        Descriptor logFont = font.getDescriptor();
        recordWriter.writeShort(logFont.getHeaderLength());
        recordWriter.writeShort(logFont.getRecordCount());
        recordWriter.writeShort(logFont.getFileOffset());
        recordWriter.writeShort(logFont.getPageSize());
        recordWriter.writeShort(logFont.getPageCount());
        recordWriter.writeByte(logFont.getTypeCode());
        recordWriter.writeByte(logFont.getSubtypeCode());
        recordWriter.writeByte(logFont.getStatusCode());
        recordWriter.writeByte(logFont.getRevisionCode());
        recordWriter.writeByte(logFont.getChecksumCode());
        recordWriter.writeByte(logFont.getLevelCode());
        recordWriter.writeByte(logFont.getCategoryCode());
        recordWriter.writeByte(logFont.getMetadata().pack());
        recordWriter.writeNulString(logFont.getLabel());
    }
}
