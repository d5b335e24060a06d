/*
 * Fills a polygon node from a chunk holding a 16-bit point count, two skipped bytes and the
 * points, whose coordinates and node type bytes CdrIo.readPoints returns together.
 * CdrIo.clampCount gets the size of one point, so the count is limited before the type array is
 * allocated.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfFillObject;
import pdf.cos.objects.PdfNode;

/**
 * Reads a polygon's outline (object type 0x14): the number of points, then their coordinates and their node types. A node type byte tells a point's role (move, line, curve, control) and whether it
 * closes its figure.
 */
public class FillReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfFillObject shape = ValueConverter.coerce(parent, PdfFillObject.class);
        if (shape == null) {
            return;
        }
        // The mask reads the count as unsigned, 0 to 65535.
        int count = reader.readShort() & 0xFFFF;
        reader.getSource().seek(2, 1);
        count = CdrIo.clampCount(reader, count, CdrIo.pointSize(file));
        byte[] types = new byte[count];
        shape.setPoints(CdrIo.readPoints(reader, file, count, types));
        shape.setData(types);
    }
}
