/*
 * Fills an ellipse node from its chunk: two coordinates for its size, two angles brought into the
 * range 0 to 2 pi, and a flag read at the block size, where any nonzero value sets pie mode.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfTextObject;

/**
 * Reads an ellipse: its width and height (kept as line width and miter limit), its start and end
 * angles in radians (X and Y) and whether it is a pie (bold).
 */
public class TextReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfTextObject ellipse = ValueConverter.coerce(parent, PdfTextObject.class);
        if (ellipse == null) {
            return;
        }
        int precision = file.getBlockSize();
        ellipse.setLineWidth(reader.readCoordinate(precision));
        ellipse.setMiterLimit(reader.readCoordinate(precision));
        ellipse.setX(normalize(reader.readAngle(precision)));
        ellipse.setY(normalize(reader.readAngle(precision)));
        ellipse.setBold(reader.readValue(precision) != 0);
    }

    /** The angle brought into 0..2 pi. */
    private static double normalize(double angle) {
        double full = 2 * Math.PI;
        // Java's % keeps the dividend's sign, so negative results get 2 pi added: -pi/2 becomes
        // 3pi/2, 5pi becomes pi, and 2pi itself becomes 0.
        angle %= full;
        return angle < 0 ? angle + full : angle;
    }
}
