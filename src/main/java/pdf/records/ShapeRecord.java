/*
 * A record holding a bitmap, a flags int, a bounds rectangle and an origin point. It reads and
 * writes these as flags, bounds y and x, bounds height and width, origin y and x, then the bitmap
 * bytes. When the bitmap is empty, writeBytes adds a zero word after bounds x, so getDataSize
 * gives 18 bytes instead of 16 plus the bitmap length. read recognises that form only by a data
 * length of exactly 18. play draws at the origin after turning any negative width or height
 * positive.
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

public final class ShapeRecord extends Record {

    private Point origin;

    private Rectangle bounds;

    private BmpImage data;

    private int flags;

    public ShapeRecord() {
    }

    @Override
    public final void play(AbstractRenderer renderer, Metafile metafile, int index) throws BlockException {
        // Works on a copy, so the stored bounds keep their signs; e.g. origin y 50 with height -20
        // becomes y 30, height 20.
        Rectangle bounds = new Rectangle(origin, this.bounds.getSize());
        if (bounds.height < 0) {
            bounds.height = -bounds.height;
            bounds.y -= bounds.height;
        }
        if (bounds.width < 0) {
            bounds.width = -bounds.width;
            bounds.x -= bounds.width;
        }
        renderer.drawImage(flags, data.getImage(), bounds, this.bounds);
        super.play(renderer, metafile, index);
    }

    @Override
    public final int writeBytes(byte[] bytes, int offset) {
        // The length is read first because it decides whether the pad word is written.
        int dataLength = data.getLength();
        BinaryIo.writeInt(bytes, offset, flags);
        offset += 4;
        BinaryIo.writeShort(bytes, offset, (short) bounds.y);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) bounds.x);
        offset += 2;
        // no image data: an extra zero word is written here
        if (dataLength == 0) {
            BinaryIo.writeShort(bytes, offset, (short) 0);
            offset += 2;
        }
        BinaryIo.writeShort(bytes, offset, (short) bounds.height);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) bounds.width);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) origin.y);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) origin.x);
        offset += 2;
        return data.copyBytesTo(bytes, offset);
    }

    @Override
    public final void read(byte[] bytes, int offset, int dataLength) throws BlockException, IOException {
        flags = BinaryIo.readInt(bytes, offset);
        offset += 4;
        short y = BinaryIo.readShort(bytes, offset);
        offset += 2;
        short x = BinaryIo.readShort(bytes, offset);
        offset += 2;
        // A length of exactly 18 is taken as the empty-bitmap form, so the zero pad word is
        // skipped.
        if (dataLength == 18)
            offset += 2;
        short height = BinaryIo.readShort(bytes, offset);
        offset += 2;
        short width = BinaryIo.readShort(bytes, offset);
        offset += 2;
        short y1 = BinaryIo.readShort(bytes, offset);
        offset += 2;
        short x1 = BinaryIo.readShort(bytes, offset);
        offset += 2;
        // The Rectangle and Point constructors take x before y, the reverse of the byte order.
        bounds = new Rectangle(x, y, width, height);
        origin = new Point(x1, y1);
        data = new BmpImage();
        // dataLength - offset counts from the absolute offset: a 40-byte record at 0 leaves 24
        // bytes for the bitmap.
        data.load(bytes, offset, dataLength - offset, false);
    }

    @Override
    public final int getDataSize() {
        int dataSize = data.getLength();
        // An empty bitmap still costs 18 bytes because of the pad word, matching the length that
        // read checks for.
        if (dataSize == 0) return 18;
        else return 16 + dataSize;
    }

    @Override
    public final int getRecordType() {
        return 2368;
    }
}
