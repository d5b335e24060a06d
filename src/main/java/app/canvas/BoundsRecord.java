/*
 * Reads, replays, copies and writes back a record that holds a flag word, a destination rectangle,
 * a source point and a BmpImage. apply builds a size-corrected copy of the rectangle and hands it,
 * with the image, to VectorCanvas.drawImage. parseBody and writeData handle the fields in the same
 * order, so a parsed record writes back the same layout. getDataLength has to agree with
 * writeData: both pick the layout with two extra padding bytes when the image reports a data size
 * of 0.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/*
 * Record that draws its image data into a destination rectangle.
 */
final class BoundsRecord extends Record{
    private int flags;

    private Rectangle bounds;

    private Point origin;

    private BmpImage data;

    @Override
    final public void apply(VectorCanvas canvas, WmfImage image,
            int recordNumber) throws DecodeException{
        // The copy takes its corner from origin and its size from bounds. Negative extents are
        // flipped below so the rectangle always has a positive size; for example, y 10 with height
        // -4 becomes y 6 with height 4.
        Rectangle copyBounds = new Rectangle(origin, bounds.getSize());

        if(copyBounds.height < 0){
            copyBounds.height = -copyBounds.height;
            copyBounds.y -= copyBounds.height;
        }

        if(copyBounds.width < 0){
            copyBounds.width = -copyBounds.width;
            copyBounds.x -= copyBounds.width;
        }

        canvas.drawImage(flags, data.image, copyBounds, bounds);

        super.apply(canvas, image, recordNumber);
    }

    @Override
    final public void parseBody(byte[] data, int offset, int length)
            throws DecodeException, IOException{
        // The fields are read in the exact order that writeData writes them, which keeps a read
        // followed by a write byte-compatible.
        flags = EmfParser.readInt(data, offset);
        offset += 4;

        int rop4L = EmfParser.readShort(data, offset);
        offset += 2;

        int rop4H = EmfParser.readShort(data, offset);
        offset += 2;

        // A body length of exactly 18 marks the layout without image data; writeData makes the
        // same choice from the image's data size.
        if(length == 18){
            // records without image data carry two extra bytes here
            offset += 2;
        }

        int xDest = EmfParser.readShort(data, offset);
        offset += 2;

        int yDest = EmfParser.readShort(data, offset);
        offset += 2;

        // The first short becomes y, the second becomes x, xDest becomes the height and yDest
        // becomes the width. writeData writes y, x, height, width to mirror this order.
        bounds = new Rectangle(rop4H, rop4L, yDest, xDest);

        int xSrc = EmfParser.readShort(data, offset);
        offset += 2;

        int ySrc = EmfParser.readShort(data, offset);
        offset += 2;

        // The first source short becomes y and the second becomes x, matching the order origin.y
        // and origin.x are written back.
        origin = new Point(ySrc, xSrc);

        // image data follows

        this.data = new BmpImage();
        // Everything after the fixed fields is handed to the image parser as its data.
        this.data.loadFromBytes(data, offset, length - offset, false);
    }

    @Override
    final protected Object clone(){
        BoundsRecord result;

        try{
            result = (BoundsRecord) this.getClass().newInstance();
        }catch(Exception exc){
            throw new XmpBaseException(exc.getMessage());
        }

        result.origin = (Point) origin.clone();
        result.bounds = (Rectangle) bounds.clone();
        // The copy gets its own origin and bounds, but the BmpImage reference is shared with the
        // original.
        result.data = data;
        result.flags = flags;

        return result;
    }

    @Override
    final protected int getDataLength(){
        final int headerLength = data.getDataSize();
        // For example, an image data size of 40 gives 16 + 40 = 56 bytes, while a size of 0 gives
        // the 18-byte padded layout.
        return (headerLength == 0) ? 18 : 16 + headerLength;
    }

    @Override
    final public short getFunctionId(){
        return 0x0940;
    }

    @Override
    final public int writeData(byte[] data, int offset){
        final int headerLength = this.data.getDataSize();

        EmfParser.writeInt(data, offset, flags);
        offset += 4;
        EmfParser.writeShort(data, offset, (short) bounds.y);
        offset += 2;
        EmfParser.writeShort(data, offset, (short) bounds.x);
        offset += 2;
        if(headerLength == 0){
            EmfParser.writeShort(data, offset, (short) 0); // extra field when there is no image data
            offset += 2;
        }
        EmfParser.writeShort(data, offset, (short) bounds.height);
        offset += 2;
        EmfParser.writeShort(data, offset, (short) bounds.width);
        offset += 2;
        EmfParser.writeShort(data, offset, (short) origin.y);
        offset += 2;
        EmfParser.writeShort(data, offset, (short) origin.x);
        offset += 2;

        offset = this.data.writeBytes(data, offset);

        return offset;
    }
}
