/*
 * Turns a transformation chunk into a list of Transforms on a resource collection node. Positions
 * are relative to the chunk start: the header's args offset locates a table of entry offsets, each
 * entry is reached by an absolute seek, and entries whose type is not 8 are passed over. Matrix
 * values are doubles from version 500 on and fixed-point before that, with the translations
 * divided by a version-dependent unit. Once the entries are read, the position is set to start
 * plus the header's chunk length.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import app.draw.style.Transform;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfResourceCollection;

/**
 * Reads an object's transformation chunk (trfd). Its header gives the chunk length, the number of
 * entries and where their offsets are kept; each entry of type 8 is an affine transform, x' =
 * v0 x + v1 y + x0 and y' = v3 x + v4 y + y0, kept as a Transform (a v0, b v3, c v1, d v4, e x0,
 * f y0).
 */
public class ResourceReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfResourceCollection target = ValueConverter.coerce(parent, PdfResourceCollection.class);
        if (target == null) {
            return;
        }
        int version = file.getVersion();
        int precision = file.getBlockSize();
        long start = reader.getSource().getPosition();
        // The chunk size is read as unsigned and capped at what the stream holds; argsStart and
        // the offset count are checked against this length.
        long length = Math.min(chunkSize & 0xFFFFFFFFL, reader.remaining());
        long chunkLength = reader.readValue(precision) & 0xFFFFFFFFL;
        long count = reader.readValue(precision) & 0xFFFFFFFFL;
        long argsStart = reader.readValue(precision) & 0xFFFFFFFFL;
        if (argsStart >= length) {
            return;
        }
        // Each offset counts as 4 bytes, so a length of 100 with argsStart 60 allows at most 10
        // offsets.
        count = Math.min(count, (length - argsStart) / 4);
        long[] offsets = new long[(int) count];
        reader.getSource().seek(start + argsStart, 0);
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = reader.readValue(precision) & 0xFFFFFFFFL;
        }
        GrowableList<Transform> transforms = new GrowableList<>();
        for (long offset : offsets) {
            reader.getSource().seek(start + offset, 0);
            // From 1300 on, an 8-byte prefix comes before the type short.
            if (version >= 1300) {
                reader.getSource().seek(8, 1);
            }
            if (reader.readShort() != 0x08) {
                continue;
            }
            double v0;
            double v1;
            double x0;
            double v3;
            double v4;
            double y0;
            if (version >= 600) {
                reader.getSource().seek(6, 1);
            }
            if (version >= 500) {
                // Translations are divided by 1000 in the 500s and by 254000 from 600 on; the
                // linear terms are kept as read.
                double unit = version < 600 ? 1000.0 : 254000.0;
                v0 = reader.readDouble();
                v1 = reader.readDouble();
                x0 = reader.readDouble() / unit;
                v3 = reader.readDouble();
                v4 = reader.readDouble();
                y0 = reader.readDouble() / unit;
            } else {
                v0 = reader.readFixed();
                v1 = reader.readFixed();
                x0 = reader.readInt() / 1000.0;
                v3 = reader.readFixed();
                v4 = reader.readFixed();
                y0 = reader.readInt() / 1000.0;
            }
            // The constructor takes a, b, c, d, e, f, so v3 goes second and v1 third.
            transforms.addItem(new Transform((float) v0, (float) v3, (float) v1, (float) v4, (float) x0, (float) y0));
        }
        target.setResources(transforms);
        reader.getSource().seek(start + chunkLength, 0);
    }
}
