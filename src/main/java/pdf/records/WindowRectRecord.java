/*
 * A record holding a raw bitmap, a flags int and outer and inner rectangles, which it reads from
 * and writes to a byte buffer and replays by drawing the image. The layout is 4 bytes of flags, 8
 * bytes for each rectangle, then the image, so getDataSize adds 20 to the image's estimated size.
 * On reading, each rectangle is taken as shorts ordered height, width, y, x.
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

public final class WindowRectRecord extends Record {
    private int flags;
    private Rectangle outer;
    private Rectangle inner;
    private BmpImage data;

    public WindowRectRecord() {
    }

    @Override
    public final void play(AbstractRenderer renderer, Metafile metafile, int index) throws BlockException {
        // Inner is passed before outer, the reverse of their order in the byte layout.
        renderer.drawImage(flags, data.getImage(), inner, outer);
        super.play(renderer, metafile, index);
    }

    @Override
    public final int writeBytes(byte[] bytes, int offset) {
        BinaryIo.writeInt(bytes, offset, flags);
        offset += 4;
        // Each rectangle takes 8 bytes, and the offset advances by that fixed amount after each
        // one.
        BinaryIo.writeRectYFirst(bytes, offset, outer);
        offset += 8;
        BinaryIo.writeRectYFirst(bytes, offset, inner);
        offset += 8;
        return data.writeRawImage(bytes, offset);
    }

    @Override
    public final void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
        flags = BinaryIo.readInt(bytes, offset);
        offset += 4;
        // x is the last short of its group, hence offset + 6.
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
        // readRawImage receives the image's starting offset along with the whole length argument.
        data.readRawImage(bytes, offset, length);
    }

    @Override
    public final int getDataSize() {
        return 20 + data.estimateSize();
    }

    @Override
    public final int getRecordType() {
        return 2851;
    }

}
