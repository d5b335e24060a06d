/*
 * Converts an offset-clip-region record, one point, between a TableRecordD and the stream using
 * PairArrayReader.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.pdf.stream2.PairArrayReader;
import app.protocol.packets.TableRecordD;

/**
 * Type 26 (offset clip region): one point.
 */
public class OperatorHandler5 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TableRecordD r = ValueConverter.coerce(record, TableRecordD.class);
        // The point is the record's whole payload.
        PairArrayReader.writePair(writer, r.getTable());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        TableRecordD r = new TableRecordD(records[0]);
        // copyTable fills the record, built from records[0], with the pair just read.
        r.copyTable(PairArrayReader.readPair(reader));
        records[0] = r;
        return true;
    }
}
