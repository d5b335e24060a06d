/*
 * Reads and writes the 40-byte descriptor field by field in a fixed order through BinaryReader and
 * BinaryWriter, and holds it in a ByteRecord between the two. readItems and writeItems mirror each
 * other call for call, so a record that is read and then written keeps every field at its offset.
 * Adding or moving a field means changing both methods at the same position.
 */
package app.lib.graphics.imaging.internal.impl.fields;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import xmp.model.ByteRecord;

/**
 * Reads and writes an EMF PixelFormatDescriptor (40 bytes): size and version (16 bits each), the
 * flags (32 bits), twenty one-byte fields (pixel type, colour bits, red bits and shift, green bits
 * and shift, blue bits and shift, alpha bits and shift, accumulation bits, red, green, blue and
 * alpha accumulation bits, depth bits, stencil bits, auxiliary buffers, layer type, reserved), and
 * the layer, visible and damage masks (32 bits each). The record keeps the flags as total length,
 * the one-byte fields in its tag fields in that order, and the masks as extents.
 */
public final class ItemListCodec {
    private ItemListCodec() {
    }

    public static ByteRecord readItems(BinaryReader reader) {
        ByteRecord format = new ByteRecord();
        // Offset 0: size; offset 2: version.
        format.setPrimaryCode(reader.readInt16());
        format.setSecondaryCode(reader.readInt16());
        // Offset 4: the 32-bit flags, kept in the record's total length.
        format.setTotalLength(reader.readInt32());
        // Offsets 8 to 27: the twenty one-byte fields, pixel type first in TypeTag and reserved
        // last in CtlTag, each tag taking the next field in the class comment's order.
        format.setTypeTag(reader.readByte());
        format.setSubtypeTag(reader.readByte());
        format.setFormatTag(reader.readByte());
        format.setEncodingTag(reader.readByte());
        format.setCompressionTag(reader.readByte());
        format.setFilterTag(reader.readByte());
        format.setPredictorTag(reader.readByte());
        format.setColorTag(reader.readByte());
        format.setDepthTag(reader.readByte());
        format.setAlphaTag(reader.readByte());
        format.setIntentTag(reader.readByte());
        format.setProfileTag(reader.readByte());
        format.setInterlaceTag(reader.readByte());
        format.setRuleTag(reader.readByte());
        format.setGammaTag(reader.readByte());
        format.setChromaTag(reader.readByte());
        format.setMapTag(reader.readByte());
        format.setRenderTag(reader.readByte());
        format.setMaskTag(reader.readByte());
        format.setCtlTag(reader.readByte());
        // Offsets 28, 32 and 36: the layer, visible and damage masks in ExtentX, ExtentY and
        // ExtentZ, so 40 bytes are consumed in all.
        format.setExtentX(reader.readInt32());
        format.setExtentY(reader.readInt32());
        format.setExtentZ(reader.readInt32());
        return format;
    }

    public static void writeItems(BinaryWriter writer, ByteRecord format) {
        // writeShort fills the same 16-bit slot that readInt16 consumed, so the 40 bytes written
        // line up with the 40 read.
        writer.writeShort(format.getPrimaryCode());
        writer.writeShort(format.getSecondaryCode());
        writer.writeInt32(format.getTotalLength());
        // The one-byte tags go out in the order they were read, from TypeTag through CtlTag.
        writer.writeByte(format.getTypeTag());
        writer.writeByte(format.getSubtypeTag());
        writer.writeByte(format.getFormatTag());
        writer.writeByte(format.getEncodingTag());
        writer.writeByte(format.getCompressionTag());
        writer.writeByte(format.getFilterTag());
        writer.writeByte(format.getPredictorTag());
        writer.writeByte(format.getColorTag());
        writer.writeByte(format.getDepthTag());
        writer.writeByte(format.getAlphaTag());
        writer.writeByte(format.getIntentTag());
        writer.writeByte(format.getProfileTag());
        writer.writeByte(format.getInterlaceTag());
        writer.writeByte(format.getRuleTag());
        writer.writeByte(format.getGammaTag());
        writer.writeByte(format.getChromaTag());
        writer.writeByte(format.getMapTag());
        writer.writeByte(format.getRenderTag());
        writer.writeByte(format.getMaskTag());
        writer.writeByte(format.getCtlTag());
        writer.writeInt32(format.getExtentX());
        writer.writeInt32(format.getExtentY());
        writer.writeInt32(format.getExtentZ());
    }
}
