/*
 * A record holding a bitmap, a flags int, a mode word and clip and target rectangles, which it
 * reads from and writes to a byte buffer and replays by drawing the image through a renderer. read
 * and writeBytes share one layout: 4 bytes of flags, 2 of mode, each rectangle as four shorts
 * ordered height, width, y, x, then the bitmap bytes. getDataSize counts those 22 fixed bytes plus
 * the bitmap length. play needs data, clip and target set, either by the three-argument
 * constructor or by read, since the empty constructor leaves them null.
 */
package pdf.records;

import app.render.paint.BmpImage;
import app.render2.AbstractRenderer;
import app.metafile.render.Metafile;
import codec.bytes.BinaryIo;
import io.records.Record;
import font.table.BlockException;

import java.awt.Rectangle;
import java.io.IOException;

public final class ClipRecord extends Record {
    private short mode;
    private int flags;
    private BmpImage data;
    private Rectangle clip;
    private Rectangle target;

    public ClipRecord() {
    }

    public ClipRecord(BmpImage data, Rectangle cliprect,
                      Rectangle bounds) {
        // Only this constructor sets flags to a fixed value; mode stays zero.
        flags = 0xCC0020;
        this.data = data;
        clip = cliprect;
        this.target = bounds;
    }

    @Override
    public final void play(AbstractRenderer renderer, Metafile metafile, int index) throws BlockException {
        renderer.drawImage(flags, data.getImage(), target, clip);
        super.play(renderer, metafile, index);
    }

    @Override
    public final int writeBytes(byte[] bytes, int offset) {
        BinaryIo.writeInt(bytes, offset, flags);
        offset += 4;
        BinaryIo.writeShort(bytes, offset, mode);
        offset += 2;
        // Each coordinate is cast to short, so values outside -32768 to 32767 wrap.
        BinaryIo.writeShort(bytes, offset, (short) clip.height);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) clip.width);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) clip.y);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) clip.x);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) target.height);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) target.width);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) target.y);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) target.x);
        offset += 2;
        return data.copyBytesTo(bytes, offset);
    }

    @Override
    public final void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
        flags = BinaryIo.readInt(bytes, offset);
        offset += 4;
        mode = BinaryIo.readShort(bytes, offset);
        offset += 2;
        // The shorts are addressed at offsets 6, 4, 2 and 0, so x, stored last in its group, is
        // read first; with a record at 0, clip x sits at byte 12.
        int clipX = BinaryIo.readShort(bytes, offset + 6);
        int clipY = BinaryIo.readShort(bytes, offset + 4);
        int clipWidth = BinaryIo.readShort(bytes, offset + 2);
        int clipHeight = BinaryIo.readShort(bytes, offset);
        clip = new Rectangle(clipX, clipY, clipWidth, clipHeight);
        offset += 8;
        int targetX = BinaryIo.readShort(bytes, offset + 6);
        int targetY = BinaryIo.readShort(bytes, offset + 4);
        int targetWidth = BinaryIo.readShort(bytes, offset + 2);
        int targetHeight = BinaryIo.readShort(bytes, offset);
        target = new Rectangle(targetX, targetY, targetWidth, targetHeight);
        offset += 8;
        data = new BmpImage();
        // length - offset counts from the absolute offset: a record starting at 0 with length 100
        // gives the bitmap 78 bytes.
        data.load(bytes, offset, length - offset, false);
    }

    @Override
    public final int getDataSize() {
        return 22 + data.getLength();
    }

    @Override
    public final int getRecordType() {
        return 3907;
    }

}
