/*
 * Splits an object data chunk into its arguments and builds the object's subtree. The header's
 * offsets are all relative to the chunk start and are bounded by the chunk length. Each argument
 * is read at its offset by the reader that its registry code maps to, through readPart. The shape
 * and polygon transform found are attached to the target only after all arguments are read. The
 * reader then moves to the chunk's own stated length, so the next chunk starts there whatever the
 * parts consumed.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.mp4.boxes.BoxConverters;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfFillObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfSizeObject;
import pdf.cos.objects.PdfTransform;

/**
 * Reads an object data chunk (loda, lobj). Its header gives the chunk length, the number of
 * arguments, where their offsets and their types are kept, and the object type; each argument
 * then holds one part of the object: its shape (type 0x1E, read into a node of the object's type
 * that becomes a child of this one), the id of its fill style (0x14, kept as X) or outline style
 * (0x0A, kept as Y), or a polygon's transform (0x2AF8, a node that takes the polygon's outline as
 * its child).
 */
public class SizeReader extends ChunkReader {
    private static final int SHAPE = 0x1e;
    private static final int FILL = 0x14;
    private static final int OUTLINE = 0x0a;
    /**
     * Same value as POLYGON_CODE, since 0x2AF8 is 11000.
     */
    private static final int POLYGON = 0x2af8;
    /** The registry code of a polygon transform. */
    private static final int POLYGON_CODE = 11000;

    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfSizeObject target = ValueConverter.coerce(parent, PdfSizeObject.class);
        if (target == null) {
            return;
        }
        // The block size sets how wide every header value and offset is read by readValue.
        int precision = file.getBlockSize();
        long start = reader.getSource().getPosition();
        // The chunk may claim more than the stream holds, so the bounds below use the smaller of
        // the two, with the size taken as unsigned.
        long length = Math.min(chunkSize & 0xFFFFFFFFL, reader.remaining());
        long chunkLength = reader.readValue(precision) & 0xFFFFFFFFL;
        long argCount = reader.readValue(precision) & 0xFFFFFFFFL;
        long argsStart = reader.readValue(precision) & 0xFFFFFFFFL;
        long typesStart = reader.readValue(precision) & 0xFFFFFFFFL;
        int objectType = reader.readValue(precision);
        // A table that starts outside the chunk means no argument can be located, so nothing is
        // attached and the reader is not moved to the chunk end.
        if (argsStart >= length || typesStart >= length) {
            return;
        }
        // Each offset entry is counted as 4 bytes here, so the count cannot outrun the chunk; for
        // example, length 100 with argsStart 40 allows at most 15 arguments.
        argCount = Math.min(argCount, (length - argsStart) / 4);
        int count = (int) argCount;
        long[] offsets = new long[count];
        int[] types = new int[count];
        reader.getSource().seek(start + argsStart, 0);
        for (int i = 0; i < count; i++) {
            offsets[i] = reader.readValue(precision) & 0xFFFFFFFFL;
        }
        // The argument types are stored in reverse order.
        reader.getSource().seek(start + typesStart, 0);
        for (int i = count - 1; i >= 0; i--) {
            types[i] = reader.readValue(precision);
        }
        // Older files need their registry filled for their version before readPart looks codes up
        // in it.
        if (file.getVersion() < 400) {
            file.getHandlers().populate(file.getVersion());
        }

        PdfNode shape = null;
        PdfTransform transform = null;
        for (int i = 0; i < count; i++) {
            // Offsets past the chunk are skipped. The other arguments get the bytes from their
            // offset to the chunk end as their size.
            if (offsets[i] >= length) {
                continue;
            }
            reader.getSource().seek(start + offsets[i], 0);
            int remaining = (int) (length - offsets[i]);
            switch (types[i]) {
                case SHAPE:
                    // A later shape argument replaces an earlier one, so only the last shape read
                    // is attached.
                    shape = readPart(reader, file, target, objectType, remaining);
                    break;
                case FILL:
                    // Before version 400 the fill and outline ids are not read from this chunk.
                    if (file.getVersion() >= 400) {
                        target.setX(reader.readInt());
                    }
                    break;
                case OUTLINE:
                    if (file.getVersion() >= 400) {
                        target.setY(reader.readInt());
                    }
                    break;
                case POLYGON:
                    PdfNode node = readPart(reader, file, target, POLYGON_CODE, remaining);
                    transform = ValueConverter.coerce(node, PdfTransform.class);
                    break;
                default:
                    break;
            }
        }

        // A shape that is a PdfFillObject becomes the transform's child, nested under the polygon.
        // Otherwise whichever of the two exists is added to the target directly, transform first.
        if (transform != null && ValueConverter.isInstanceOfType(shape, PdfFillObject.class)) {
            transform.addChild(shape);
            target.addChild(transform);
        } else {
            if (transform != null) {
                target.addChild(transform);
            }
            if (shape != null) {
                target.addChild(shape);
            }
        }
        // The seek uses the header's length, not the clamped one, so the stream follows the chunk
        // layout even when arguments read more or less.
        reader.getSource().seek(start + chunkLength, 0);
    }

    /** A node of the registry code, read with its reader; null for codes without a node. */
    private static PdfNode readPart(BinaryReader reader, RiffFile file, PdfSizeObject owner, int code, int size) {
        // A code with no node gives null. The node shares the owner's document before its
        // converter reads it, and a node with no converter is returned unread.
        PdfNode node = file.getHandlers().getBox(code);
        if (node == null) {
            return null;
        }
        node.setDocument(owner.getDocument());
        ChunkReader partReader = BoxConverters.findConverter(node);
        if (partReader != null) {
            partReader.read(reader, file, node, size);
        }
        return node;
    }
}
