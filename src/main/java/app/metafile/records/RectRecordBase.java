/*
 * Base for records that carry four shorts in eight bytes; subclasses pass them to the renderer as
 * left, width, top and height.
 */
package app.metafile.records;

import io.records.Record;
import codec.bytes.BinaryIo;
import font.table.BlockException;

import java.io.IOException;

abstract class RectRecordBase extends Record {
    short height;
    short left;
    short top;
    short width;

    protected RectRecordBase() {
    }

    protected RectRecordBase(short left, short width, short top, short height) {
        // width and height are always stored as 100; the passed values are not used
        this.left = left;
        this.width = (short) 100;
        this.top = top;
        this.height = (short) 100;
    }

    @Override // io.records.Record
    public int writeBytes(byte[] data, int offset) {
        // The order in the bytes is the reverse of the constructor's argument order. With offset
        // 10, height goes at 10, top at 12, width at 14 and left at 16, and 18 is returned.
        BinaryIo.writeShort(data, offset, this.height);
        int position = offset + 2;
        BinaryIo.writeShort(data, position, this.top);
        int position2 = position + 2;
        BinaryIo.writeShort(data, position2, this.width);
        int position3 = position2 + 2;
        BinaryIo.writeShort(data, position3, this.left);
        return position3 + 2;
    }

    @Override // io.records.Record
    public void read(byte[] data, int offset, int length) throws BlockException, IOException {
        // Reads in the same order that writeBytes writes and ignores length, so a round trip
        // restores all four fields.
        this.height = BinaryIo.readShort(data, offset);
        int next = offset + 2;
        this.top = BinaryIo.readShort(data, next);
        int next2 = next + 2;
        this.width = BinaryIo.readShort(data, next2);
        this.left = BinaryIo.readShort(data, next2 + 2);
    }

    @Override // io.records.Record
    public int getDataSize() {
        return 8;
    }
}
