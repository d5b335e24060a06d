/*
 * Sets the page size on a point node, and on the layout document when there is one. A
 * version-dependent prefix is skipped first. Then the width and height are read directly, or,
 * before version 400, computed from two corner points.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPoint;

/**
 * Reads the page configuration chunk (mcfg) into the page size: width as X and height as Y. Before
 * version 400 the size is taken from the page's corner coordinates.
 */
public class PointReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfPoint page = ValueConverter.coerce(parent, PdfPoint.class);
        if (page == null) {
            return;
        }
        int version = file.getVersion();
        // Prefix lengths are 12 bytes from 1300, 4 from 900 to 1299, and 28 (0x1c) in the 600s;
        // versions 700 to 899, and those below 600, have no prefix.
        if (version >= 1300) {
            reader.getSource().seek(12, 1);
        } else if (version >= 900) {
            reader.getSource().seek(4, 1);
        } else if (version >= 600 && version < 700) {
            reader.getSource().seek(0x1c, 1);
        }
        double width;
        double height;
        if (version < 400) {
            reader.getSource().seek(2, 1);
            double x0 = reader.readCoordinate(file.getBlockSize());
            double y0 = reader.readCoordinate(file.getBlockSize());
            double x1 = reader.readCoordinate(file.getBlockSize());
            double y1 = reader.readCoordinate(file.getBlockSize());
            // The abs calls keep the size positive whichever corner comes first; corners (-100,
            // 50) and (100, -50) give 200 by 100.
            width = Math.abs(x1 - x0);
            height = Math.abs(y1 - y0);
        } else {
            width = reader.readCoordinate(file.getBlockSize());
            height = reader.readCoordinate(file.getBlockSize());
        }
        page.setX(width);
        page.setY(height);
        if (file.getLayout() != null) {
            file.getLayout().setWidth(width);
            file.getLayout().setHeight(height);
        }
    }
}
