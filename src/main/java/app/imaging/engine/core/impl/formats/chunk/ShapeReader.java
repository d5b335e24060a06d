/*
 * Fills a path node from a point-list chunk. The two counts give the number of points, capped so
 * that the points fit in the bytes left after the 16 skipped. CdrIo.readPoints then reads the
 * coordinates and fills one node type byte per point into the array that becomes the node's data.
 * The parent must coerce to a PdfShapeObject, otherwise nothing is read.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfShapeObject;
import pdf.cos.objects.PdfNode;

/**
 * Reads a path (object type 0x25): after 4 bytes, two point counts whose sum is the number of points and 16 more bytes, then the points' coordinates and their node types. A node type byte tells a point's role (move, line, curve, control) and whether it
 * closes its figure.
 */
public class ShapeReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfShapeObject shape = ValueConverter.coerce(parent, PdfShapeObject.class);
        if (shape == null) {
            return;
        }
        reader.getSource().seek(4, 1);
        int count = (reader.readShort() & 0xFFFF) + (reader.readShort() & 0xFFFF);
        long left = reader.remaining();
        // The remaining byte count was taken before the 16-byte skip, hence the subtraction. If
        // pointSize gives 8, then 56 bytes left allow at most (56 - 16) / 8 = 5 points, and fewer
        // than 16 bytes left give none.
        count = left < 16 ? 0 : (int) Math.min(count, (left - 16) / CdrIo.pointSize(file));
        reader.getSource().seek(16, 1);
        byte[] types = new byte[count];
        shape.setPoints(CdrIo.readPoints(reader, file, count, types));
        shape.setData(types);
    }
}
