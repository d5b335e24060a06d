/*
 * Writes and reads the alpha-blend record body as a fixed run of fields followed by a bitmap,
 * whose header and bits offsets are measured from the record start. process writes the fields in
 * order, then uses BitmapRecord.computeLayout to work out where the bitmap will land, then writes
 * the bitmap there. read takes the fields in the same order and lets BitmapRecord fetch the bitmap
 * from the stored offsets. Both sides must keep the field order identical, because the fields are
 * plain values with nothing between them.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.emf.plus.codec.DimensionCodec;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.ColorIo;
import app.pdf.stream2.RectCodec;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.RectPairRecord;

/**
 * Type 114 (alpha blend): bounds, the destination's x, y, width and height, the blend function,
 * the source's x and y, its transform, background colour and colour usage, the offsets and sizes
 * of its bitmap header and bits, its width and height, then the bitmap.
 */
public class OperatorHandler1 extends PacketHandler {
    /**
     * Serializes the typed record in wire order; every value before the offsets is written as it
     * stands on the record.
     */
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        RectPairRecord r = ValueConverter.coerce(record, RectPairRecord.class);
        RectCodec.writeRect(writer, r.getBounds());
        writer.writeInt32(r.getDestLeft());
        writer.writeInt32(r.getDestTop());
        writer.writeInt32(r.getDestRight());
        writer.writeInt32(r.getDestBottom());
        writer.writeInt32(r.getMode());
        writer.writeInt32(r.getLeft());
        writer.writeInt32(r.getTop());
        DimensionCodec.write(r.getFirstValue(), writer);
        ColorIo.writeColor(writer, r.getSecondValue());
        writer.writeInt32(r.getUsage());

        // The bitmap follows the 24 bytes of fields still to come; the 8-byte record header is
        // counted too.
        int position = (int) writer.getBaseStream().getPosition() + 8 + 24;
        // One-element arrays serve as out parameters; computeLayout fills the four values from the
        // bitmap and the position it will follow.
        int[] headerOffset = {0};
        int[] headerSize = {0};
        int[] dataOffset = {0};
        int[] dataSize = {0};
        BitmapRecord.computeLayout(position, r.getThirdValue(), headerOffset, headerSize, dataOffset, dataSize);
        // The offsets and sizes go out ahead of the bitmap itself, so the layout must be known
        // before any bitmap byte is written.
        writer.writeInt32(headerOffset[0]);
        writer.writeInt32(headerSize[0]);
        writer.writeInt32(dataOffset[0]);
        writer.writeInt32(dataSize[0]);
        writer.writeInt32(r.getRight());
        writer.writeInt32(r.getBottom());

        // writeBitmap gets the same offsets just written, so the bytes land where the header
        // fields point.
        BitmapRecord.writeBitmap(writer, r.getThirdValue(), headerOffset[0], dataOffset[0]);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // read is entered just past the 8-byte record header, so the record starts 8 bytes back;
        // the bitmap offsets are taken relative to that.
        long recordStart = reader.getBaseStream().getPosition() - 8L;

        RectPairRecord r = new RectPairRecord(records[0]);
        r.setBounds(RectCodec.readRect(reader));
        r.setDestLeft(reader.readInt32());
        r.setDestTop(reader.readInt32());
        r.setDestRight(reader.readInt32());
        r.setDestBottom(reader.readInt32());
        r.setMode(reader.readInt32());
        r.setLeft(reader.readInt32());
        r.setTop(reader.readInt32());
        r.setFirstValue(DimensionCodec.read(reader));
        r.setSecondValue(ColorIo.readColor(reader));
        r.setUsage(reader.readInt32());
        int headerOffset = reader.readInt32();
        int headerSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();
        r.setRight(reader.readInt32());
        r.setBottom(reader.readInt32());

        // BitmapRecord locates the bitmap from the record start, the record's total size and the
        // four stored offsets and sizes, together with the colour usage read earlier.
        r.setThirdValue(new BitmapRecord(recordStart, r.getSize(), headerOffset, headerSize, dataOffset, dataSize, r.getUsage()).read(reader));

        // The typed record replaces the plain one the caller passed in, which is how the result
        // reaches the caller.
        records[0] = r;
        return true;
    }
}
