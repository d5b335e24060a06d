/*
 * Reads and writes a RenderState as a run of optional fields, each present only when its bit in
 * flags is set. Bits are tested in ascending order from 0x1 to 0x1000, and that order is the byte
 * layout. The reader and writer must therefore test the same bits in the same sequence. Unflagged
 * fields keep their defaults on read and are skipped on write. E.g. flags 0x12 reads originX and
 * then opacity, 8 bytes in all.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.model.RenderState;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class ObjectOptionsCodec {

    public static RenderState readObjectOptions(int flags, BinaryReader reader) {
        RenderState result = new RenderState();
        // A > 0 test is enough because none of the tested bits is the int sign bit.
        if ((flags & 0x1) > 0) result.setPaint(DimensionCodec.read(reader));
        if ((flags & 0x2) > 0) result.setOriginX(reader.readInt32());
        if ((flags & 0x4) > 0) result.setOriginY(reader.readInt32());
        if ((flags & 0x8) > 0) result.setWidth(reader.readInt32());
        // Read as a raw int and stored directly.
        if ((flags & 0x10) > 0) result.setOpacity(reader.readInt32());
        if ((flags & 0x20) > 0) result.setClipLeft(reader.readInt32());
        if ((flags & 0x40) > 0) result.setClipTop(reader.readInt32());
        if ((flags & 0x80) > 0) result.setRotation(reader.readFloat());
        // List, brush, nested stream and mask blocks have variable length, so the position of
        // every later field depends on what they consume.
        if ((flags & 0x100) > 0) result.setGeometry(ListCodec.read(reader));
        if ((flags & 0x200) > 0) result.setFlags(reader.readInt32());
        if ((flags & 0x400) > 0) result.setBrush(BrushCodec.read(reader));
        if ((flags & 0x800) > 0) result.setOutline(NestedStreamCodec.read(reader));
        if ((flags & 0x1000) > 0) result.setMask(MaskCodec.read(reader));
        return result;
    }

    public static void writeObjectOptions(RenderState data, int flags, BinaryWriter writer) {
        if ((flags & 0x1) > 0) DimensionCodec.write(data.getPaint(), writer);
        if ((flags & 0x2) > 0) writer.writeInt32(data.getOriginX());
        if ((flags & 0x4) > 0) writer.writeInt32(data.getOriginY());
        if ((flags & 0x8) > 0) writer.writeInt32(data.getWidth());
        if ((flags & 0x10) > 0)
            writer.writeInt32(ValueConverter.floatToInt(data.getOpacity()));
        if ((flags & 0x20) > 0) writer.writeInt32(data.getClipLeft());
        if ((flags & 0x40) > 0) writer.writeInt32(data.getClipTop());
        if ((flags & 0x80) > 0) writer.writeFloat(data.getRotation());
        if ((flags & 0x100) > 0) ListCodec.write(data.getGeometry(), writer);
        if ((flags & 0x200) > 0) {
            writer.writeInt32(data.getFlags());
        }
        if ((flags & 0x400) > 0) {
            BrushCodec.write(data.getBrush(), writer);
        }
        if ((flags & 0x800) > 0) {
            NestedStreamCodec.write(data.getOutline(), writer);
        }
        if ((flags & 0x1000) > 0) {
            MaskCodec.write(data.getMask(), writer);
        }
    }

    private ObjectOptionsCodec() {
    }

}
