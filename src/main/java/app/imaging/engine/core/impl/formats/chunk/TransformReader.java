/*
 * Fills a polygon transform node from its chunk. Where the step lies and which 4-byte fields are
 * skipped depends on whether the file version is below 1300.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.graphics.model.Point2;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfTransform;

/**
 * Reads a polygon's transform: how many times its outline is repeated around the centre (index),
 * the step between the points that are joined (count), the two radii (X and Y) and the centre
 * (point).
 */
public class TransformReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfTransform polygon = ValueConverter.coerce(parent, PdfTransform.class);
        if (polygon == null) {
            return;
        }
        int version = file.getVersion();
        if (version < 1300) {
            reader.getSource().seek(4, 1);
        }
        int angles = reader.readInt();
        int next = reader.readInt();
        // A value of 0 or 1 in this slot means the real step is in the next int; otherwise the
        // next 4 bytes are skipped, so both paths use 8 bytes. For example, 5, then 1, then 2
        // gives index 5 and count 2.
        if (next <= 1) {
            next = reader.readInt();
        } else {
            reader.getSource().seek(4, 1);
        }
        if (version >= 1300) {
            reader.getSource().seek(4, 1);
        }
        polygon.setIndex(angles);
        polygon.setCount(next);
        // The radii are stored as doubles, unlike the centre, which uses block-size coordinates.
        polygon.setX(reader.readDouble());
        polygon.setY(reader.readDouble());
        double cx = reader.readCoordinate(file.getBlockSize());
        double cy = reader.readCoordinate(file.getBlockSize());
        polygon.setPoint(new Point2(cx, cy));
    }
}
