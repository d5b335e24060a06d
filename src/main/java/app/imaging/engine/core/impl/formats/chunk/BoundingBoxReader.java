/*
 * Fills the bounding box behind the parent node with four coordinates read at the file's
 * block-size precision, in file order.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfBoundingBox;
import pdf.cos.objects.PdfNode;

/**
 * Reads an object's bounding box chunk (bbox): the corners x0, y0 and x1, y1, kept as left,
 * bottom, top and right (the box measures its width from left to top and its height from bottom
 * to right).
 */
public class BoundingBoxReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        // If the parent yields no bounding box, nothing is read from the chunk.
        PdfBoundingBox box = ValueConverter.coerce(parent, PdfBoundingBox.class);
        if (box == null) {
            return;
        }
        // The file order x0, y0, x1, y1 goes to left, bottom, top, right, as the class comment
        // describes.
        box.setLeft(reader.readCoordinate(file.getBlockSize()));
        box.setBottom(reader.readCoordinate(file.getBlockSize()));
        box.setTop(reader.readCoordinate(file.getBlockSize()));
        box.setRight(reader.readCoordinate(file.getBlockSize()));
    }
}
