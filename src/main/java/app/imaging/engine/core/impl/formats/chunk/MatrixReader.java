/*
 * Reads a rectangle chunk into a matrix object node, using one of two layouts chosen by version.
 * Before 1500, the width, height and corner radii are plain coordinates, and before 900 a single
 * radius serves all four corners. From 1500 on, each coordinate is a double that coordinate()
 * divides by 254000, and scale factors come first. Radii may be fractions scaled by half the
 * shorter scaled side. The nine values are written to the node together at the end.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfMatrixObject;
import pdf.cos.objects.PdfNode;

/**
 * Reads a rectangle: its width (kept as width) and height (min Y), the radii of its four corners
 * (D, C, S and Q in drawing order), from version 1500 on the scale it was drawn at (E and F,
 * otherwise 1) and the corner kind (mode: 0 round, 1 scalloped, 2 chamfered). From version 1500
 * on, radii given relative to the rectangle are turned into lengths.
 */
public class MatrixReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfMatrixObject rect = ValueConverter.coerce(parent, PdfMatrixObject.class);
        if (rect == null) {
            return;
        }
        int version = file.getVersion();
        double x0 = coordinate(reader, file);
        double y0 = coordinate(reader, file);
        double r0;
        double r1;
        double r2;
        double r3;
        double scaleX = 1.0;
        double scaleY = 1.0;
        int corner = 0;
        // Radii come in the order r3, r2, r1, r0, which is why r3 is the one copied to the others
        // in files before 900.
        if (version < 1500) {
            r3 = coordinate(reader, file);
            r2 = version < 900 ? r3 : coordinate(reader, file);
            r1 = version < 900 ? r3 : coordinate(reader, file);
            r0 = version < 900 ? r3 : coordinate(reader, file);
        } else {
            double scale = reader.readDouble();
            // A zero scale counts as unset and keeps the default of 1.
            if (scale != 0) {
                scaleX = scale;
            }
            scale = reader.readDouble();
            if (scale != 0) {
                scaleY = scale;
            }
            // A zero flag byte marks relative radii, which are read as bare doubles without the
            // unit division.
            boolean relative = reader.readByte() == 0;
            reader.getSource().seek(7, 1);
            r3 = relative ? reader.readDouble() : coordinate(reader, file);
            corner = reader.readByte() & 0xFF;
            reader.getSource().seek(15, 1);
            r2 = relative ? reader.readDouble() : coordinate(reader, file);
            reader.getSource().seek(16, 1);
            r1 = relative ? reader.readDouble() : coordinate(reader, file);
            reader.getSource().seek(16, 1);
            r0 = relative ? reader.readDouble() : coordinate(reader, file);
            if (relative) {
                // For width 10, height 6 and both scales 1, half is min(5, 3) = 3, so a relative
                // radius of 0.5 becomes 1.5.
                double half = Math.min(Math.abs(x0 * scaleX / 2.0), Math.abs(y0 * scaleY / 2.0));
                r0 *= half;
                r1 *= half;
                r2 *= half;
                r3 *= half;
            }
        }
        rect.setWidth(x0);
        rect.setMinY(y0);
        rect.setD(r0);
        rect.setC(r1);
        rect.setS(r2);
        rect.setQ(r3);
        rect.setE(scaleX);
        rect.setF(scaleY);
        rect.setMode(corner);
    }

    /** A rectangle coordinate: at the file's precision, or from version 1500 a double. */
    private static double coordinate(BinaryReader reader, RiffFile file) {
        if (file.getVersion() < 1500) {
            return reader.readCoordinate(file.getBlockSize());
        }
        return reader.readDouble() / 254000.0;
    }
}
