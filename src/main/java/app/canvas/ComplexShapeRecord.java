/*
 * Parses, replays and writes back a drawing record with opcode 79 that carries geometry, a
 * transform, a color and two embedded bitmaps. readData fills the fields in one forward pass and
 * also computes the three transformed corners. execute then hands the left bitmap, the three
 * handles and those corners to the canvas. dataSize and writeData rebuild the same 132-byte fixed
 * block followed by both bitmaps. readData must run before execute or writeData, since both use
 * fields that only readData sets in this class.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;
import metadata.reader.ReservedMarker;

/**
 * Draws a complex shape using embedded bitmap images and transformation matrices.
 * This record contains two bitmap images (left and right) with associated
 * transformation parameters for rendering sophisticated shapes.
 */
final class ComplexShapeRecord extends DrawOp {

    private Rectangle outerBounds;
    /**
     * Three points read in file order; execute passes them, together with corners, to
     * drawBitmapMapped.
     */
    private Point[] handles = new Point[3];
    private Rectangle innerBounds;
    private AffineTransform transform;
    private Color color;
    private int weight;
    private BmpImage leftSub;
    private Point anchor;
    private int extraValue;
    private BmpImage rightSub;
    /**
     * Top-left, top-right and bottom-left corners of innerBounds after transform is applied; set
     * at the end of readData.
     */
    private Point2D[] corners;

    /**
     * Returns the opcode identifier for this record.
     *
     * @return the opcode identifier (79) for this record
     */
    @Override
    public final int opcode() {
        return 79;
    }

    /**
     * Executes the complex shape record by drawing the shape using bitmap mapping.
     * Maps the left bitmap image using the transformed corner points and handles.
     *
     * @param canvas      the canvas on which the shape will be drawn
     * @param source      the EMF metafile containing the record
     * @param recordIndex the index of this record in the metafile
     * @throws DecodeException if an error occurs during execution
     */
    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile source, int recordIndex) throws DecodeException {
        // Only the left bitmap is drawn; rightSub takes part only in reading, sizing and writing.
        canvas.drawBitmapMapped(leftSub.image, handles, this.corners);
        super.execute(canvas, source, recordIndex);
    }

    /**
     * Reads the record data from the given source.
     *
     * <p>
     * This method parses all the record components including bounds, handles,
     * transformation parameters, color, and embedded bitmap image data. It also
     * calculates the transformed corner points for rendering.
     *
     * @param source the source byte array
     * @param offset the starting offset in the array
     * @param size   the number of bytes to read
     * @throws DecodeException if an error occurs during reading
     * @throws IOException     if an I/O error occurs during reading
     */
    @Override
    public final void readData(byte[] source, int offset, int size) throws DecodeException, IOException {
        // Bitmap offsets in the record are measured from the record start, 8 bytes before the
        // data; e.g. with data at 1008, a header offset of 140 points to 1000 + 140 = 1140.
        int dataOffset = offset - 8;
        this.outerBounds = EmfParser.readRectangle(source, offset);
        offset += 16;
        for (int i = 0; i < 3; i++) {
            this.handles[i] = EmfParser.readPointInt(source, offset);
            offset += 8;
        }
        Point location = EmfParser.readPointInt(source, offset);
        offset += 8;
        // innerBounds is built from a location and a size read as two 8-byte pairs, so its width
        // and height come straight from the file.
        ReservedMarker reservedMarker = EmfParser.readSize(source, offset);
        offset += 8;
        this.innerBounds = new Rectangle(location, reservedMarker);

        // The transform occupies 24 bytes of the fixed block.
        this.transform = EmfParser.readTransform(source, offset);
        offset += 24;
        this.color = EmfParser.readColor(source, offset);

        offset += 4;
        this.weight = EmfParser.readInt(source, offset);
        offset += 4;
        int lHeaderOffset = EmfParser.readInt(source, offset);
        offset += 4;
        int lHeaderSize = EmfParser.readInt(source, offset);
        offset += 4;
        int lBitsOffset = EmfParser.readInt(source, offset);
        offset += 4;
        int lBitsSize = EmfParser.readInt(source, offset);
        offset += 4;

        this.anchor = EmfParser.readPointInt(source, offset);
        offset += 8;
        this.extraValue = EmfParser.readInt(source, offset);
        offset += 4;
        int rHeaderOffset = EmfParser.readInt(source, offset);
        offset += 4;
        int rHeaderSize = EmfParser.readInt(source, offset);
        offset += 4;
        int rBitsOffset = EmfParser.readInt(source, offset);
        offset += 4;
        int rBitsSize = EmfParser.readInt(source, offset);
        // Both bitmaps are located by adding their stored offsets to dataOffset, not to the
        // current read position.
        this.leftSub = new BmpImage();
        this.leftSub.loadFromBuffer(source, dataOffset + lHeaderOffset, lHeaderSize,
                dataOffset + lBitsOffset, lBitsSize);
        this.rightSub = new BmpImage();
        this.rightSub.loadFromBuffer(source, dataOffset + rHeaderOffset, rHeaderSize,
                dataOffset + rBitsOffset, rBitsSize);
        // Three corners define the parallelogram target; e.g. innerBounds (10, 20, 30, 40) gives
        // (10, 20), (40, 20) and (10, 60), which an identity transform leaves unchanged.
        Point2D[] corners = new Point2D[]{
                new Point2D.Float((float) this.innerBounds.x, (float) this.innerBounds.y),
                new Point2D.Float((float) (this.innerBounds.x + this.innerBounds.width), (float) this.innerBounds.y),
                new Point2D.Float((float) this.innerBounds.x, (float) (this.innerBounds.y + this.innerBounds.height))
        };
        this.corners = corners;
        // Transforms the array in place, overwriting the untransformed corners.
        this.transform.transform(this.corners, 0, this.corners, 0, 3);
    }

    /**
     * Returns the size of the data in bytes.
     *
     * <p>
     * The data size is calculated as the fixed header size (132 bytes) plus
     * the sizes of both left and right bitmap images.
     *
     * @return the size of the data in bytes
     */
    @Override
    protected final int dataSize() {
        // 132 is the fixed block: 16 bounds, 24 handles, 16 inner bounds, 24 transform, 4 color, 4
        // weight, 16 left offsets and sizes, 8 anchor, 4 extraValue and 16 right offsets and
        // sizes.
        return 132
                + (this.leftSub != null ? this.leftSub.getSize() : 0)
                + (this.rightSub != null ? this.rightSub.getSize() : 0);
    }

    /**
     * Writes the record data to the provided destination.
     *
     * <p>
     * This method writes all record components including bounds, handles,
     * transformation parameters, color, and embedded bitmap image data in the correct order.
     *
     * @param destination the destination byte array
     * @param offset      the starting offset in the array
     * @return the offset after writing the data
     */
    @Override
    public final int writeData(byte[] destination, int offset) {
        EmfParser.writeRectangle(destination, offset, this.outerBounds);
        offset += 16;
        for (int i = 0; i < 3; i++) {
            EmfParser.writePointInt(destination, offset, this.handles[i]);
            offset += 8;
        }
        EmfParser.writePointInt(destination, offset, this.innerBounds.getLocation());
        offset += 8;
        EmfParser.writeSize(destination, offset, this.innerBounds.getSize());
        offset += 8;
        EmfParser.writeTransform(destination, offset, this.transform);
        offset += 24;
        EmfParser.writeColor(destination, offset, this.color);
        offset += 4;
        EmfParser.writeInt(destination, offset, this.weight);
        offset += 4;
        // All eight offset and size fields start at 0, so a missing bitmap is written with zero
        // offset and size.
        int lHeaderOffset = 0;
        int lHeaderSize = 0;
        int lBitsOffset = 0;
        int lBitsSize = 0;
        int rHeaderOffset = 0;
        int rHeaderSize = 0;
        int rBitsOffset = 0;
        int rBitsSize = 0;
        if (this.leftSub != null) {
            // 140 is the 8-byte record header plus the 132-byte fixed block, i.e. where the first
            // bitmap starts when measured from the record start.
            lHeaderOffset = 140;
            // The getPixelOffset value is written as the header size and the getExtraLength value
            // as the bits size, in the slots where readData takes the header and bits lengths for
            // loadFromBuffer.
            lHeaderSize = this.leftSub.getPixelOffset();
            lBitsOffset = lHeaderSize + 140;
            lBitsSize = this.leftSub.getExtraLength();
        }
        if (this.rightSub != null) {
            // The right header starts right after the left header and bits; e.g. a left header of
            // 40 and bits of 1000 give 140 + 40 + 1000 = 1180, and with no left bitmap this
            // reduces to 140.
            rHeaderOffset = lHeaderSize + 140 + lBitsSize;
            rHeaderSize = this.rightSub.getPixelOffset();
            rBitsOffset = rHeaderOffset + rHeaderSize;
            rBitsSize = this.rightSub.getExtraLength();
        }

        EmfParser.writeInt(destination, offset, lHeaderOffset);
        offset += 4;
        EmfParser.writeInt(destination, offset, lHeaderSize);
        offset += 4;
        EmfParser.writeInt(destination, offset, lBitsOffset);
        offset += 4;
        EmfParser.writeInt(destination, offset, lBitsSize);
        offset += 4;

        EmfParser.writePointInt(destination, offset, this.anchor);
        offset += 8;
        EmfParser.writeInt(destination, offset, this.extraValue);
        offset += 4;
        EmfParser.writeInt(destination, offset, rHeaderOffset);
        offset += 4;
        EmfParser.writeInt(destination, offset, rHeaderSize);
        offset += 4;
        EmfParser.writeInt(destination, offset, rBitsOffset);
        offset += 4;
        EmfParser.writeInt(destination, offset, rBitsSize);
        offset += 4;

        // The bitmaps follow the fixed block in the order the offsets above assume: left first,
        // then right.
        offset = this.leftSub.writeTo(destination, offset);
        offset = this.rightSub.writeTo(destination, offset);

        return offset;
    }
}
