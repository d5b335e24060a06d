/*
 * Converts a create-pen record. process and read keep one order: index, start value, the pair
 * through PairArrayReader, then end value. A record written here therefore reads back into the
 * same fields.
 */
package imaging.library.core.graphics.impl.shared.operators;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ObjectRecordB;
import image.region.Cursor2;
import image.region.TileCache;
import xmp.model.PropertyList;

/**
 * Type 38 (create pen): the object index, then the pen: style, width (a point, only x is used)
 * and color.
 */
public class OperatorHandler30 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ObjectRecordB r = ValueConverter.coerce(record, ObjectRecordB.class);
        // The object index precedes the pen's own fields.
        writer.writeInt32(r.getIndex());
        writer.writeInt32(r.getValue().getStart());
        // The width travels as a full pair even though only its x half matters.
        PairArrayReader.writePair(writer, r.getValue().getProperties());
        writer.writeInt32(r.getValue().getEnd());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ObjectRecordB r = new ObjectRecordB(records[0]);
        r.setIndex(reader.readInt32());
        // A fresh PropertyList collects the pen's three parts before it is attached to the record.
        PropertyList pen = new PropertyList();
        pen.setStart(reader.readInt32());
        // The pair read between the two 32-bit fields is copied into the pen's properties.
        pen.copyPropertiesTo(PairArrayReader.readPair(reader));
        pen.setEnd(reader.readInt32());
        r.setValue(pen);
        // The filled record replaces records[0], and true reports success.
        records[0] = r;
        return true;
    }
}
