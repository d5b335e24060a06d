/*
 * Moves a font record between a byte stream and a Descriptor field by field, in one fixed order
 * that read and write share: five 32-bit values, then eight single bytes, then 64 bytes of name.
 * The pitch-and-family byte goes into the descriptor's metadata through a PackedNibbleValue and
 * comes back out through pack. Changing the order of calls in one method and not the other breaks
 * the round trip.
 */
package a.a.a.x5.b.a.qh;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.records.PackedNibbleValue;
import app.text.buffer.Encoding;
import xmp.model.Descriptor;

/**
 * Reads and writes an EMF LogFont object (92 bytes): height, width, escapement, orientation and
 * weight (32 bits each), italic, underline, strike out, char set, out precision, clip precision,
 * quality, pitch and family (a byte each) and the face name (32 UTF-16LE characters, zero
 * padded). The descriptor keeps the height as header length, the width as record count, the
 * escapement as file offset, the orientation as page size, the weight as page count, italic,
 * underline and strike out as type, subtype and status code, the char set as revision code, the
 * precisions and quality as checksum, level and category code, and the face name as label.
 */
public final class DescriptorIo {
    private static final int FACE_NAME_CHARS = 32;

    private DescriptorIo() {
    }

    public static Descriptor read(BinaryReader reader) {
        Descriptor font = new Descriptor();
        font.setHeaderLength(reader.readInt32());
        font.setRecordCount(reader.readInt32());
        font.setFileOffset(reader.readInt32());
        font.setPageSize(reader.readInt32());
        font.setPageCount(reader.readInt32());
        font.setTypeCode(reader.readByte());
        font.setSubtypeCode(reader.readByte());
        font.setStatusCode(reader.readByte());
        font.setRevisionCode(reader.readByte());
        font.setChecksumCode(reader.readByte());
        font.setLevelCode(reader.readByte());
        font.setCategoryCode(reader.readByte());
        font.copyMetadataTo(new PackedNibbleValue(reader.readByte()));
        // 32 characters at two bytes each make 64 bytes, and all 64 are read even when the name is
        // shorter, so the reader stays at the record's end.
        String name = Encoding.wide().decode(reader.readBytes(FACE_NAME_CHARS * 2));
        // The name ends at the first zero character, and without one all 32 characters are kept; a
        // stored "Abc" followed by 29 zeros comes back as "Abc".
        int end = name.indexOf('\0');
        font.setLabel(end >= 0 ? name.substring(0, end) : name);
        return font;
    }

    public static void write(BinaryWriter writer, Descriptor font) {
        writer.writeInt32(font.getHeaderLength());
        writer.writeInt32(font.getRecordCount());
        writer.writeInt32(font.getFileOffset());
        writer.writeInt32(font.getPageSize());
        writer.writeInt32(font.getPageCount());
        writer.writeByte(font.getTypeCode());
        writer.writeByte(font.getSubtypeCode());
        writer.writeByte(font.getStatusCode());
        writer.writeByte(font.getRevisionCode());
        writer.writeByte(font.getChecksumCode());
        writer.writeByte(font.getLevelCode());
        writer.writeByte(font.getCategoryCode());
        writer.writeByte(font.getMetadata().pack());
        // The buffer starts as zeros, so whatever the label leaves unfilled becomes zero padding.
        byte[] name = new byte[FACE_NAME_CHARS * 2];
        String label = font.getLabel() == null ? "" : font.getLabel();
        // A label of 40 characters encodes to 80 bytes, of which only the first 62 fit, so 31
        // characters are written.
        byte[] encoded = Encoding.wide().encode(label);
        // At most 31 characters, so the name always ends with a zero character.
        System.arraycopy(encoded, 0, name, 0, Math.min(encoded.length, name.length - 2));
        writer.writeBytes(name);
    }
}
