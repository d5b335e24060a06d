/*
 * Reads, draws, copies and writes a record made of a raster-operation int, two rectangles stored
 * as four shorts each, and an embedded bitmap. apply passes the image to canvas.drawImage with
 * clip in the destination slot and bounds as the last argument. getDataLength and writeData both
 * count 4 + 8 + 8 = 20 fixed bytes before the bitmap data.
 */
package app.canvas;

import java.awt.Rectangle;
import java.io.IOException;
import app.error.DecodeException;
import xmp.error.XmpBaseException;

/**
 * Draws an embedded bitmap into a rectangle using a raster operation.
 *
 */
final class ClipRectRecord extends Record {
    private int flags;
    private Rectangle bounds;
    private Rectangle clip;
    private BmpImage region;

    @Override
    public final void apply(VectorCanvas canvas, WmfImage wmf, int i) throws DecodeException {
        canvas.drawImage(flags, region.image, clip, bounds);

        super.apply(canvas, wmf, i);
    }

    @Override
    public final void parseBody(byte[] arr, int ofs, int len) throws DecodeException, IOException {
        flags = EmfParser.readInt(arr, ofs);
        ofs += 4;
        // The shorts are stored in the order height, width, y, x, so the constructor reads them
        // from the back; writeData uses the same order.
        bounds = new Rectangle(EmfParser.readShort(arr, ofs + 6), EmfParser.readShort(arr, ofs + 4), EmfParser.readShort(arr, ofs + 2), EmfParser.readShort(arr, ofs));
        ofs += 8;
        clip = new Rectangle(EmfParser.readShort(arr, ofs + 6), EmfParser.readShort(arr, ofs + 4), EmfParser.readShort(arr, ofs + 2), EmfParser.readShort(arr, ofs));
        ofs += 8;
        // The bitmap is loaded from the bytes that follow the two rectangles.
        region = new BmpImage();
        region.loadFromBytes(arr, ofs, len - ofs, false);
    }

    @Override
    protected final Object clone() {
        ClipRectRecord rec;

        try {
            // The copy is created by reflection, and any failure is rethrown as XmpBaseException
            // carrying only the message.
            rec = (ClipRectRecord) getClass().newInstance();
        } catch (Exception e) {
            throw new XmpBaseException(e.getMessage());
        }
        rec.clip = (Rectangle) clip.clone();
        rec.bounds = (Rectangle) bounds.clone();
        // The rectangles are cloned, but the bitmap object is shared between the copy and this
        // record.
        rec.region = region;
        rec.flags = flags;

        return rec;
    }

    @Override
    protected final int getDataLength() {
        return (20 + region.getDataSize());
    }

    @Override
    public final short getFunctionId() {
        return 2881;
    }

    @Override
    public final int writeData(byte[] arr, int ofs) {
        EmfParser.writeInt(arr, ofs, flags);
        ofs += 4;
        // Casting to short keeps only the low 16 bits of each coordinate.
        EmfParser.writeShort(arr, ofs, (short) bounds.height);
        ofs += 2;
        EmfParser.writeShort(arr, ofs, (short) bounds.width);
        ofs += 2;
        EmfParser.writeShort(arr, ofs, (short) bounds.y);
        ofs += 2;
        EmfParser.writeShort(arr, ofs, (short) bounds.x);
        ofs += 2;
        EmfParser.writeShort(arr, ofs, (short) clip.height);
        ofs += 2;
        EmfParser.writeShort(arr, ofs, (short) clip.width);
        ofs += 2;
        EmfParser.writeShort(arr, ofs, (short) clip.y);
        ofs += 2;
        EmfParser.writeShort(arr, ofs, (short) clip.x);
        ofs += 2;

        return region.writeBytes(arr, ofs);
    }

}
