/*
 * Writes and reads a record of several point lists: a rectangle, the number of lists, the total
 * point count, each list's length, then every point as a pair of shorts. read skips the total and
 * rebuilds the grid from the per-list lengths.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.imaging.IntPoint;
import app.pdf.stream2.ShortPairIo;
import app.pdf.stream2.StreamUtil;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TableGridPacket;
import image.region.Cursor2;
import image.region.TileCache;

public class PathRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TableGridPacket packet = ValueConverter.coerce(record, TableGridPacket.class);
        RectCodec.writeRect(writer, packet.getBuffer());
        writer.writeInt32(packet.getTableGrid().length);
        // The total is written even though read discards it; for lists of 3 and 2 points, the
        // words written are 2, then 5, then 3 and 2, then five short pairs.
        writer.writeInt32(StreamUtil.countPoints(packet.getTableGrid()));
        StreamUtil.writeCounts(writer, packet.getTableGrid());
        ShortPairIo.writeShortPairGrid(writer, packet.getTableGrid());
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        TableGridPacket packet = new TableGridPacket(records[0]);
        packet.copyBufferTo(RectCodec.readRect(reader));
        int count = reader.readInt32();
        // total point count, not needed for reading
        reader.readInt32();

        // The per-list lengths must be read before the points, since they tell readShortPairGrid
        // how to split the pairs into lists.
        int[] counts = StreamUtil.readInts(count, reader);
        IntPoint[][] grid = ShortPairIo.readShortPairGrid(counts, reader);

        packet.setTableGrid(grid);
        records[0] = packet;
        return true;
    }
}
