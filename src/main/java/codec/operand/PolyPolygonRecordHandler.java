/*
 * Writes and reads a poly-polygon record: bounds, the number of polygons, the total point count,
 * each polygon's point count, then the points through PairArrayReader. It has the same layout as
 * PathRecordHandler except for the point encoding.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.pdf.stream2.StreamUtil;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.PolyPolygonPacket;
import image.region.Cursor2;
import image.region.TileCache;

public class PolyPolygonRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        PolyPolygonPacket p = ValueConverter.coerce(record, PolyPolygonPacket.class);
        RectCodec.writeRect(writer, p.getBounds());
        IntPoint[][] points = p.getPoints();
        writer.writeInt32(points.length);
        // The total is written but not used on read; for polygons of 4 and 3 points, this writes
        // 2, 7, 4, 3 and then seven pairs.
        writer.writeInt32(StreamUtil.countPoints(p.getPoints()));
        StreamUtil.writeCounts(writer, p.getPoints());
        PairArrayReader.writePairGrid(writer, points);
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        PolyPolygonPacket p = new PolyPolygonPacket(records[0]);
        p.setBounds(RectCodec.readRect(reader));
        int count = reader.readInt32();
        // total point count, not needed for reading
        reader.readInt32();

        // The counts come before the points in the stream and split the flat pair sequence into
        // polygons.
        int[] counts = StreamUtil.readInts(count, reader);
        IntPoint[][] grid = PairArrayReader.readPairGrid(counts, reader);

        p.setPoints(grid);
        records[0] = p;
        return true;
    }
}
