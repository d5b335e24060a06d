/*
 * Base for WMF records with two 16-bit values followed by a bitmap, where subclasses supply the
 * function id. parseBody reads the two shorts and hands the remaining bytes to a BmpImage. apply
 * appends a TexturePaintCommand built from that image to the canvas objects. getDataLength and
 * writeData reproduce the 4-byte prefix plus the bitmap. nested must be filled by parseBody, or
 * copied by clone, before apply, getDataLength or writeData, which all dereference it.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;
import java.io.IOException;

/**
 * A record that stores two 16-bit short integers followed by an embedded bitmap image.
 * Executing it adds a texture paint built from the bitmap to the canvas objects.
 * <p>
 * The record structure contains:
 * <ul>
 * <li>short: first value</li>
 * <li>short: second value</li>
 * <li>BmpImage: embedded bitmap image data</li>
 * </ul>
 */
abstract class ShortPairRecord extends RecordBase {

    /**
     * The embedded bitmap image used as the texture pattern.
     */
    private BmpImage nested;

    /**
     * The first short value.
     */
    private short firstValue;

    /**
     * The second short value.
     */
    private short secondValue;

    /**
     * Executes the short pair record by adding a texture paint to the canvas.
     * <p>
     * This method creates a texture paint command using the embedded bitmap image
     * and adds it as an object on the canvas.
     *
     * @param canvas      the vector canvas to add the texture paint to
     * @param source      the metafile containing the record
     * @param recordIndex the index of this record in the metafile
     * @throws DecodeException if an error occurs during execution
     */
    @Override
    public final void apply(VectorCanvas canvas, WmfImage source, int recordIndex) throws DecodeException {
        // The paint is added with addObject, with no slot index; firstValue and secondValue take
        // no part in it.
        canvas.addObject(new TexturePaintCommand(nested.image));
        super.apply(canvas, source, recordIndex);
    }

    /**
     * Parses the record data from the byte buffer.
     * <p>
     * This method reads two 16-bit short values
     * and then loads the embedded bitmap image from the buffer.
     *
     * @param buffer the byte buffer containing the record data
     * @param start  the starting offset in the buffer
     * @param length the number of bytes available
     * @throws DecodeException if the buffer doesn't contain valid record data
     * @throws IOException      if an I/O error occurs while reading the bitmap
     */
    @Override
    public final void parseBody(byte[] buffer, int start, int length) throws DecodeException, IOException {
        firstValue = EmfParser.readShort(buffer, start);
        int offset = start + 2;
        secondValue = EmfParser.readShort(buffer, offset);
        offset += 2;
        nested = new BmpImage();
        // The bitmap gets every byte after the two shorts: a 100-byte body gives 96 bitmap bytes
        // starting at start + 4.
        nested.loadFromBytes(buffer, offset, length - 4, false);
    }

    /**
     * Creates a copy of this short pair record.
     * <p>
     * This method uses reflection to create a new instance of the concrete subclass
     * and copies all fields to the new instance. The embedded bitmap image reference
     * is shared between copies.
     *
     * @return a cloned instance of this record
     * @throws XmpBaseException if the record cannot be cloned due to reflection errors
     */
    @Override
    protected Object clone() {
        ShortPairRecord instance;
        try {
            // Reflection creates the runtime subclass, which therefore needs an accessible
            // no-argument constructor; any failure is rethrown as XmpBaseException carrying only
            // the message.
            instance = (ShortPairRecord) this.getClass().newInstance();
        } catch (Exception ex) {
            throw new XmpBaseException(ex.getMessage());
        }
        instance.firstValue = firstValue;
        instance.secondValue = secondValue;
        // The clone shares the BmpImage rather than copying it.
        instance.nested = nested;
        return instance;
    }

    /**
     * Calculates the total size of the record data.
     * <p>
     * The data includes two 16-bit short values (4 bytes total)
     * plus the size of the embedded bitmap image.
     *
     * @return the total data size in bytes
     */
    @Override
    protected final int getDataLength() {
        // 4 bytes for the two shorts plus the bitmap's getDataSize.
        return 4 + nested.getDataSize();
    }

    /**
     * Writes the record data to the given buffer.
     * <p>
     * The data is written in the following order:
     * <ol>
     * <li>firstValue (2 bytes)</li>
     * <li>secondValue (2 bytes)</li>
     * <li>Bitmap image data</li>
     * </ol>
     *
     * @param buffer the destination byte buffer
     * @param offset the index in the buffer to begin writing at
     * @return the new offset after writing the data
     */
    @Override
    public final int writeData(byte[] buffer, int offset) {
        EmfParser.writeShort(buffer, offset, firstValue);
        offset += 2;
        EmfParser.writeShort(buffer, offset, secondValue);
        offset += 2;
        // writeBytes returns the offset just past the bitmap, which becomes the record's end
        // offset.
        return nested.writeBytes(buffer, offset);
    }
}
