/*
 * Stores the start point of an artistic text node: two coordinates, read at the file's block size,
 * become its point. A parent of any other type is left alone and nothing is read.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.graphics.model.Point2;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfStrokeObject;

/**
 * Reads an artistic text object (object type 4): the point its text starts at. The text itself
 * comes from the text chunks (txsm) through the page's text ids (spnd).
 */
public class StrokeReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfStrokeObject text = ValueConverter.coerce(parent, PdfStrokeObject.class);
        if (text == null) {
            return;
        }
        // x is read first, then y, each at the width the block size sets.
        double x = reader.readCoordinate(file.getBlockSize());
        double y = reader.readCoordinate(file.getBlockSize());
        text.setPoint(new Point2(x, y));
    }
}
