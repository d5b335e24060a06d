/*
 * A record holding a raw bitmap, a short flags value, a bounds rectangle and an origin point. It
 * writes these as 14 fixed bytes followed by the image and reads them back the same way. Drawing
 * places the image at the origin with the size of bounds. getDataSize adds the image's estimated
 * size to those 14 bytes.
 */
package pdf.records;

import app.render.paint.BmpImage;
import app.render2.AbstractRenderer;
import app.metafile.render.Metafile;
import codec.bytes.BinaryIo;
import io.records.Record;
import font.table.BlockException;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class FrameRecord extends Record {
    private Point origin;

    private Rectangle bounds;

    private int flags;
    private BmpImage data;

    public FrameRecord() {
    }

    @Override
    public final void play(AbstractRenderer renderer, Metafile metafile, int index) throws BlockException {
        int dx = origin.x;
        int dy = origin.y;
        int sx = bounds.width;
        int sy = bounds.height;
        // The destination rectangle has origin as its corner and the size of bounds; bounds itself
        // goes whole as the last argument.
        renderer.drawImage(flags, data.getImage(), new Rectangle(dx, dy, sx, sy), bounds);
        super.play(renderer, metafile, index);
    }

    @Override
    public final int writeBytes(byte[] bytes, int offset) {
        // Only the low 16 bits of flags are kept here.
        BinaryIo.writeShort(bytes, offset, (short) flags);
        offset += 2;
        BinaryIo.writePointShorts(bytes, offset, bounds.getLocation());
        offset += 4;
        BinaryIo.writeSizeShorts(bytes, offset, bounds.getSize());
        offset += 4;
        BinaryIo.writePointShorts(bytes, offset, origin);
        offset += 4;
        return data.writeRawImage(bytes, offset);
    }

    @Override
    public final void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
        // Flags come back as a sign-extended short, so a stored 0xFFFF reads as -1.
        flags = BinaryIo.readShort(bytes, offset);
        offset += 2;
        // Each pair is read y before x and height before width, so x comes from offset + 2 and
        // width from offset + 6.
        int x1 = BinaryIo.readShort(bytes, offset + 2);
        int y1 = BinaryIo.readShort(bytes, offset);
        int width = BinaryIo.readShort(bytes, offset + 6);
        int height = BinaryIo.readShort(bytes, offset + 4);
        bounds = new Rectangle(x1, y1, width, height);
        offset += 8;
        origin = new Point(BinaryIo.readShort(bytes, offset + 2), BinaryIo.readShort(bytes, offset));
        offset += 4;
        data = new BmpImage();
        data.readRawImage(bytes, offset, length);
    }

    @Override
    public final int getDataSize() {
        return 14 + data.estimateSize();
    }

    @Override
    public final int getRecordType() {
        return 2338;
    }
}
