/*
 * Fills a spline node from a control point chunk: a 16-bit count, four skipped bytes, the x,y
 * pairs at the file's precision, then one 32-bit knot per point. Points and knots are parallel
 * arrays of the same length, so index i of one matches index i of the other.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.graphics.model.Point2;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfIndexedPoints;
import pdf.cos.objects.PdfNode;

/**
 * Reads a spline's control points (ppdt): their number, 4 bytes, the coordinates and then a
 * 32-bit knot value for each (the indices).
 */
public class IndexedPointsReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfIndexedPoints spline = ValueConverter.coerce(parent, PdfIndexedPoints.class);
        if (spline == null) {
            return;
        }
        int count = reader.readShort() & 0xFFFF;
        // One point's share of the chunk is two coordinates plus its knot: 2*4+4 = 12 bytes at
        // 32-bit precision, or 2*2+4 = 8 at 16-bit.
        int pointSize = 2 * (file.getBlockSize() == 16 ? 2 : 4) + 4;
        count = CdrIo.clampCount(reader, count, pointSize);
        reader.getSource().seek(4, 1);
        Point2[] points = new Point2[count];
        for (int i = 0; i < count; i++) {
            double x = reader.readCoordinate(file.getBlockSize());
            double y = reader.readCoordinate(file.getBlockSize());
            points[i] = new Point2(x, y);
        }
        int[] knots = new int[count];
        for (int i = 0; i < count; i++) {
            knots[i] = reader.readInt();
        }
        spline.setPoints(points);
        spline.setIndices(knots);
    }
}
