/*
 * Base for records whose payload is a single color in four bytes; subclasses add only replay
 * behavior and a record type.
 */
package app.metafile.records;

import io.records.Record;
import codec.bytes.BinaryIo;
import font.table.BlockException;

import java.awt.Color;
import java.io.IOException;

public abstract class ColorRecordBase extends Record {
    Color color;

    protected ColorRecordBase() {
    }

    public ColorRecordBase(Color color) {
        this.color = color;
    }

    @Override // io.records.Record
    public int writeBytes(byte[] data, int offset) {
        BinaryIo.writeRgb(data, offset, this.color);
        return offset + 4;
    }

    @Override // io.records.Record
    public void read(byte[] data, int offset, int length) throws BlockException, IOException {
        // length is ignored; exactly four bytes from offset are decoded.
        this.color = BinaryIo.readRgb(data, offset);
    }

    @Override // io.records.Record
    public int getDataSize() {
        return 4;
    }
}
