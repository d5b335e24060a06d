/*
 * Decodes, replays and re-encodes a record holding a destination rectangle, a raster operation and
 * an optional embedded bitmap. readData reads fixed-size fields in order and, when a header offset
 * is present, loads the bitmap from offsets counted from the record start. writeData emits the
 * same fields in the same order and appends the bitmap right after them. dataSize and writeData
 * share the 92-byte fixed part. execute uses only the destination rectangle, the raster operation
 * and the image; the other fields are kept for writing back.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import app.error.DecodeException;
import metadata.reader.ReservedMarker;

/**
 * Specifies the transfer of a block of pixels from a source bitmap to a destination rectangle that can be transformed.
 *
 */
final class BitmapBlitRecord extends DrawOp {
    // members
    private Rectangle bounds;
    private Rectangle destRect;
    private int rop;

    private Point origin;
    private AffineTransform transform;
    private Color background;
    private int usage;

    private BmpImage bitmapRef;

    @Override
    public final int opcode() {
        return 76;
    }

    @Override
    public final void execute(final VectorCanvas canvas, final EmfMetafile metafile, final int ix) throws DecodeException {
        // With no embedded bitmap the canvas receives a null image.
        final BufferedImage bmp = bitmapRef != null ? bitmapRef.image : null;

        // adjust the destination rect
        int height = destRect.height;
        int width = destRect.width;
        Rectangle dstRect = destRect;
        // A negative extent becomes positive by moving that edge back, and the stored destRect is
        // left unchanged; for example x 10 with width -4 becomes x 6 with width 4.
        if (height < 0 || width < 0) {
            int dleft = dstRect.x;
            int dtop = dstRect.y;
            if (height < 0) {
                height = -height;
                dtop -= height;
            }
            if (width < 0) {
                width = -width;
                dleft -= width;
            }
            dstRect = new Rectangle(dleft, dtop, width, height);
        }

        canvas.drawImage(rop, bmp, dstRect, null);

        super.execute(canvas, metafile, ix);
    }

    @Override
    public final void readData(final byte[] src, final int pos, final int remaining) throws DecodeException, IOException {
        // start of the record; bitmap offsets are relative to it
        final int bitmapOffset = pos - 8;
        int ofs = pos;
        bounds = EmfParser.readRectangle(src, ofs);
        ofs += 16;
        final Point ptDest = EmfParser.readPointInt(src, ofs);
        ofs += 8;
        final ReservedMarker szDest = EmfParser.readSize(src, ofs);
        ofs += 8;

        // destRect keeps the size exactly as read, including negative values, so writeData can
        // store it unchanged.
        destRect = new Rectangle(ptDest, szDest);
        rop = EmfParser.readInt(src, ofs);
        ofs += 4;
        origin = EmfParser.readPointInt(src, ofs);
        ofs += 8;

        transform = EmfParser.readTransform(src, ofs);
        ofs += 24;
        background = EmfParser.readColor(src, ofs);
        ofs += 4;
        usage = EmfParser.readInt(src, ofs);
        ofs += 4;

        final int offBmiSrc = EmfParser.readInt(src, ofs);
        ofs += 4;
        final int cbBmiSrc = EmfParser.readInt(src, ofs);
        ofs += 4;
        final int offBitsSrc = EmfParser.readInt(src, ofs);
        ofs += 4;
        final int cbBitsSrc = EmfParser.readInt(src, ofs);
        ofs += 4;

        // A zero header offset means there is no bitmap, and bitmapRef stays null.
        if (offBmiSrc != 0) {
            bitmapRef = new BmpImage();
            // Adding bitmapOffset turns the record-relative offsets into indexes into src.
            bitmapRef.loadFromBuffer(src, offBmiSrc + bitmapOffset, cbBmiSrc, offBitsSrc + bitmapOffset, cbBitsSrc);
        }
    }

    @Override
    protected final int dataSize() {
        final int bgsize = bitmapRef != null ? bitmapRef.getSize() : 0;

        // 92 is the fixed part that writeData writes: 16 bounds, 8 point, 8 size, 4 rop, 8 origin,
        // 24 transform, 4 colour, 4 usage and 16 for the four bitmap fields.
        return (92 + bgsize);
    }

    @Override
    public final int writeData(final byte[] buf, int pos) {
        // start of the record; bitmap offsets are relative to it
        final int bitmapOffset = pos - 8;
        EmfParser.writeRectangle(buf, pos, bounds);
        pos += 16;
        EmfParser.writePoint(buf, pos, destRect.getLocation());
        pos += 8;
        EmfParser.writeSize(buf, pos, destRect.getSize());
        pos += 8;
        EmfParser.writeInt(buf, pos, rop);
        pos += 4;
        EmfParser.writePoint(buf, pos, origin);
        pos += 8;
        EmfParser.writeTransform(buf, pos, transform);
        pos += 6 * 4;
        EmfParser.writeColor(buf, pos, background);
        pos += 4;

        EmfParser.writeInt(buf, pos, usage);
        pos += 4;

        int offBmiSrc = -1;
        int cbBmiSrc = -1;
        int offBitsSrc = -1;
        int cbBitsSrc = -1;
        if (bitmapRef == null) {
            // Without a bitmap, all four offset and size fields are written as zero.
            Arrays.fill(buf, pos, pos + (4 * 4), (byte) 0);
            pos += 16;
        } else {
            offBitsSrc = bitmapRef.getPixelOffset();
            cbBitsSrc = bitmapRef.getExtraLength();
            // 100 is the 8-byte record header plus the 92 fixed bytes, so the bitmap header starts
            // right after the fixed fields.
            offBmiSrc = 100;
            // The bitmap's pixel offset serves as the header size, and the pixel data offset is
            // shifted by the same 100; a pixel offset of 40 gives offBitsSrc 140.
            cbBmiSrc = offBitsSrc;
            offBitsSrc += offBmiSrc;

            EmfParser.writeInt(buf, pos, offBmiSrc);
            pos += 4;
            EmfParser.writeInt(buf, pos, cbBmiSrc);
            pos += 4;
            EmfParser.writeInt(buf, pos, offBitsSrc);
            pos += 4;
            EmfParser.writeInt(buf, pos, cbBitsSrc);
            pos += 4;

            // writeTo returns the position after the bitmap bytes, and that position becomes the
            // result.
            pos = bitmapRef.writeTo(buf, pos);
        }
        return pos;
    }
}
