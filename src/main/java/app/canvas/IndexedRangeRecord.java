/*
 * Base for records holding an object index, a second integer and one embedded bitmap, laid out as
 * six 4-byte fields followed by the bitmap. readData loads the bitmap using offsets measured from
 * the record start. execute turns the bitmap into a TexturePaintCommand stored at slot rangeStart.
 * writeData regenerates the offsets for a bitmap placed right after the fixed fields, and
 * applyTable renumbers rangeStart through a lookup table.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;
import java.util.Arrays;

/**
 * An abstract record holding an object index, a second integer value
 * and an embedded bitmap image.
 *
 * <p>
 * When executed, the bitmap is registered on the canvas as a texture paint
 * at the stored object index.
 */
abstract class IndexedRangeRecord extends AbstractDataRecord {

    /**
     * The embedded bitmap image.
     */
    BmpImage nested;

    /**
     * The object index at which the texture paint is registered.
     */
    int rangeStart;

    /**
     * The second integer value of the record.
     */
    int rangeEnd;

    /**
     * Executes this record by setting the indexed object with the embedded bitmap.
     *
     * <p>
     * This method creates a TexturePaintCommand from the embedded bitmap image
     * and registers it with the canvas at the specified index. This allows the
     * bitmap to be used as a fill pattern or texture in subsequent drawing operations.
     *
     * @param canvas      the vector canvas where the object will be set
     * @param source      the EMF metafile containing the record
     * @param recordIndex the index of this record in the metafile
     * @throws DecodeException if an error occurs during execution
     */
    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile source, int recordIndex) throws DecodeException {
        TexturePaintCommand command = new TexturePaintCommand(nested.image);
        // The command goes into slot rangeStart; rangeEnd takes no part in execution.
        canvas.setObject(rangeStart, command);
        super.execute(canvas, source, recordIndex);
    }

    /**
     * Reads the record data from the given source.
     *
     * <p>
     * This method parses the two values and the embedded bitmap image data
     * from the source byte array. The bitmap data is loaded using the header
     * and bitmap data offsets and sizes specified in the record.
     *
     * @param source the source byte array
     * @param offset the starting offset in the array
     * @param size   the number of bytes to read
     * @throws DecodeException if an error occurs during reading
     * @throws IOException     if an I/O error occurs during reading
     */
    @Override
    public final void readData(byte[] source, int offset, int size) throws DecodeException, IOException {
        // The record start lies 8 bytes before the data, and the header and bits offsets stored in
        // the file are relative to it.
        int dataOffset = offset - 8;
        rangeStart = EmfParser.readInt(source, offset);
        offset += 4;
        rangeEnd = EmfParser.readInt(source, offset);

        offset += 4;
        int headerOffset = EmfParser.readInt(source, offset);
        offset += 4;
        int headerSize = EmfParser.readInt(source, offset);
        offset += 4;
        int bitsOffset = EmfParser.readInt(source, offset);
        offset += 4;
        int bitsSize = EmfParser.readInt(source, offset);

        nested = new BmpImage();
        // E.g. with data at 508, a header offset of 32 and a bits offset of 72, the header is read
        // from 500 + 32 = 532 and the bits from 572.
        nested.loadFromBuffer(source, dataOffset + headerOffset, headerSize,
                dataOffset + bitsOffset, bitsSize);
    }

    /**
     * Returns the size of the data in bytes.
     *
     * <p>
     * The base data size is fixed at 24 bytes (6 integers), plus the size
     * of the embedded bitmap image data.
     *
     * @return the size of the data in bytes
     */
    @Override
    protected final int dataSize() {
        // 24 bytes cover rangeStart, rangeEnd and the four offset and size fields; nested must be
        // non-null here.
        return 24 + nested.getSize();
    }

    /**
     * Writes the record data to the provided destination.
     *
     * <p>
     * This method writes the two values and the embedded bitmap image data
     * to the destination byte array at the specified record start.
     *
     * @param destination the destination byte array
     * @param offset      the starting offset in the array
     * @return the offset after writing the data
     */
    @Override
    public final int writeData(byte[] destination, int offset) {
        int dataOffset = offset - 8;
        EmfParser.writeInt(destination, offset, rangeStart);
        offset += 4;
        EmfParser.writeInt(destination, offset, rangeEnd);

        offset += 4;
        int headerSize;
        // Without a bitmap, the four offset and size fields are written as 16 zero bytes and
        // nothing follows them.
        if (nested == null) {
            headerSize = 16;
            Arrays.fill(destination, offset, offset + headerSize, (byte) 0);
            offset += headerSize;
        } else {
            // The getPixelOffset value is written as the header size and the getExtraLength value
            // as the bits size, in the order readData expects: header offset, header size, bits
            // offset, bits size.
            int bitsSize = nested.getPixelOffset();
            headerSize = nested.getExtraLength();
            // 32 is the 8-byte record header plus the 24 fixed bytes, so the bitmap header starts
            // right after the fixed fields and the bits follow at 32 plus the header size, e.g. 32
            // + 40 = 72.
            EmfParser.writeInt(destination, offset, 32);
            offset += 4;
            EmfParser.writeInt(destination, offset, bitsSize);
            offset += 4;
            EmfParser.writeInt(destination, offset, bitsSize + 32);
            offset += 4;
            EmfParser.writeInt(destination, offset, headerSize);
            offset += 4;
            offset = nested.writeTo(destination, offset);
        }
        return offset;
    }

    /**
     * Maps the object index through the provided index table.
     *
     * @param table the index table used for the mapping
     */
    @Override
    public final void applyTable(int[] table) {
        // Only rangeStart is remapped; rangeEnd is written back unchanged.
        rangeStart = DrawOp.lookup(table, rangeStart);
    }
}
