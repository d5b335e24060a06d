/*
 * A record holding a bitmap, a flags int and outer and inner rectangles, which it reads from and
 * writes to a byte buffer and replays by drawing the image. The layout is 4 bytes of flags, then
 * outer and inner as four shorts each in the order height, width, y, x, then the bitmap bytes,
 * which is why getDataSize adds 20 to the bitmap length. The class is not final, so a subclass can
 * replace any of these steps.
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

public class ExtentRecord extends Record {

    private int flags;
    private Rectangle outer;
    private Rectangle inner;
    private BmpImage data;

    public ExtentRecord() {
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int index) throws BlockException {
        // Inner is passed before outer, the reverse of their order in the byte layout.
        renderer.drawImage(flags, data.getImage(), inner, outer);
        super.play(renderer, metafile, index);
    }

    @Override
    public int writeBytes(byte[] bytes, int offset) {
        BinaryIo.writeInt(bytes, offset, flags);
        offset += 4;
        // Coordinates are cast to short, so values beyond 16 bits wrap.
        BinaryIo.writeShort(bytes, offset, (short) outer.height);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) outer.width);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) outer.y);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) outer.x);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) inner.height);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) inner.width);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) inner.y);
        offset += 2;
        BinaryIo.writeShort(bytes, offset, (short) inner.x);
        offset += 2;
        return data.copyBytesTo(bytes, offset);
    }

    @Override
    public void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
        flags = BinaryIo.readInt(bytes, offset);
        offset += 4;
        // The reads start at offset + 6 because x is the last of the four shorts in its group.
        int outerX = BinaryIo.readShort(bytes, offset + 6);
        int outerY = BinaryIo.readShort(bytes, offset + 4);
        int outerWidth = BinaryIo.readShort(bytes, offset + 2);
        int outerHeight = BinaryIo.readShort(bytes, offset);
        outer = new Rectangle(outerX, outerY, outerWidth, outerHeight);
        offset += 8;
        int innerX = BinaryIo.readShort(bytes, offset + 6);
        int innerY = BinaryIo.readShort(bytes, offset + 4);
        int innerWidth = BinaryIo.readShort(bytes, offset + 2);
        int innerHeight = BinaryIo.readShort(bytes, offset);
        inner = new Rectangle(innerX, innerY, innerWidth, innerHeight);
        offset += 8;
        data = new BmpImage();
        // The bitmap gets length - offset bytes from the absolute offset, e.g. 80 for a record at
        // 0 with length 100.
        data.load(bytes, offset, length - offset, false);
    }

    @Override
    public int getDataSize() {
        return 20 + data.getLength();
    }

    @Override
    public int getRecordType() {
        return 2881;
    }

}
