/*
 * Base for records that carry a bounding rectangle, a mode value, two floats and a counted list of
 * text runs, with subclasses choosing narrow or wide run encoding through isWide. readData fills
 * the fields from a 32-byte fixed block followed by the runs. execute passes the runs and the
 * three scalars to the canvas. dataSize and writeData reproduce the same layout. isWide is
 * consulted on every read, size and write, so reading and writing agree only if it gives the same
 * answer each time.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Abstract record class for drawing a list of text runs with positioning information.
 *
 * <p>
 * This record type draws multiple text runs using the current font
 * and text settings, together with a mode value and two float offsets.
 */
abstract class GradientListRecord extends DrawOp {

    /**
     * The bounding rectangle of the record.
     */
    private Rectangle bounds;

    /**
     * The array of text runs to be drawn.
     */
    private StringRecord[] gradients;

    /**
     * The first float value passed to the canvas with the text runs.
     */
    private float offsetX;

    /**
     * The second float value passed to the canvas with the text runs.
     */
    private float offsetY;

    /**
     * A mode value passed to the canvas with the text runs.
     */
    private int styleIndex;

    /**
     * Executes this record by drawing the text runs on the canvas.
     *
     * <p>
     * This method delegates to the canvas's drawTextRuns method, passing the run
     * array, style index, and the two float values.
     *
     * @param canvas      the vector canvas where the text runs will be drawn
     * @param source      the EMF metafile containing the record
     * @param recordIndex the index of this record in the metafile
     * @throws DecodeException if an error occurs during execution
     */
    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile source, int recordIndex) throws DecodeException {
        canvas.drawTextRuns(this.gradients, this.styleIndex, this.offsetX, this.offsetY);
        super.execute(canvas, source, recordIndex);
    }

    /**
     * Reads the record data from the given source.
     *
     * <p>
     * This method parses the bounding rectangle, style index, the two float values,
     * the run count and all text run records from the source byte array.
     *
     * @param source the source byte array
     * @param offset the starting offset in the array
     * @param size   the number of bytes to read
     * @throws DecodeException if an error occurs during reading
     * @throws IOException     if an I/O error occurs during reading
     */
    @Override
    public final void readData(byte[] source, int offset, int size) throws DecodeException, IOException {
        this.bounds = EmfParser.readRectangle(source, offset);
        offset += 16;
        this.styleIndex = EmfParser.readInt(source, offset);
        offset += 4;
        // The two floats are read little-endian through a ByteBuffer over just these 8 bytes; wrap
        // starts at offset and throws IndexOutOfBoundsException if fewer than 8 bytes remain.
        ByteBuffer buffer = ByteBuffer.wrap(source, offset, 8)
                .order(ByteOrder.LITTLE_ENDIAN);
        this.offsetX = buffer.getFloat();
        this.offsetY = buffer.getFloat();
        offset += 8;
        int grads = EmfParser.readInt(source, offset);
        offset += 4;
        // The count is capped by the bytes left after it, so a corrupt or negative count cannot
        // size the array; e.g. with 20 bytes left, a count of 50 is rejected.
        if (grads < 0 || grads > source.length - offset) {
            throw new IOException("Invalid text run count: " + grads);
        }
        this.gradients = new StringRecord[grads];
        for (int i = 0; i < grads; i++) {
            this.gradients[i] = new StringRecord();
            // Each run's readData returns the bytes it consumed, which moves offset on to the next
            // run.
            offset += this.gradients[i].readData(source, offset, -8,
                    isWide());
        }
    }

    /**
     * Returns the size of the data in bytes.
     *
     * <p>
     * This method calculates the total size by summing the sizes of all
     * text run records, plus the fixed header size (16 + 4 + 8 + 4 = 32 bytes).
     *
     * @return the size of the data in bytes
     */
    @Override
    protected final int dataSize() {
        int size = 0;
        if (this.gradients != null) {
            for (int i = 0; i < this.gradients.length; i++) {
                // The running total is passed to each run's getSize, so a run's size may depend on
                // where it falls after the earlier runs.
                size += this.gradients[i].getSize(isWide(), size);
            }
        }

        // 32 is the fixed block: 16 bounds, 4 styleIndex, 8 for the two floats and 4 for the
        // count.
        return 32 + size;
    }

    /**
     * Writes the record data to the provided destination.
     *
     * <p>
     * This method writes the bounding rectangle, style index, the two float values,
     * the run count and all text run records to the destination
     * byte array at the specified record start.
     *
     * @param destination the destination byte array
     * @param offset      the starting offset in the array
     * @return the new index after writing the data
     */
    @Override
    public final int writeData(byte[] destination, int offset) {
        // dataOffset is the record start, 8 bytes before the data.
        int dataOffset = offset - 8;
        EmfParser.writeRectangle(destination, offset, this.bounds);
        offset += 16;
        EmfParser.writeInt(destination, offset, this.styleIndex);
        offset += 4;
        ByteBuffer buffer = ByteBuffer.wrap(destination, offset, 8)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(this.offsetX);
        buffer.putFloat(this.offsetY);
        offset += 8;
        EmfParser.writeInt(destination, offset, this.gradients.length);
        offset += 4;
        for (int i = 0; i < this.gradients.length; i++) {
            // Each run receives its position relative to the record start; the first run sits at 8
            // + 32 = 40.
            offset = this.gradients[i].writeData(destination, offset,
                    offset - dataOffset, isWide());
        }
        return offset;
    }

    /**
     * Returns whether to use wide character format for the text runs.
     *
     * @return true to use wide character format, false for narrow character format
     */
    protected abstract boolean isWide();
}
