/*
 * Base for records whose payload is one short in two bytes; value stays 0 until a subclass
 * constructor or read sets it.
 */
package app.metafile.records;

import io.records.Record;
import codec.bytes.BinaryIo;
import font.table.BlockException;

import java.io.IOException;

abstract class ShortRecordBase extends Record {
    short value;

    ShortRecordBase() {
    }

    @Override // io.records.Record
    public int writeBytes(byte[] data, int offset) {
        // Returns offset plus 2, the next free position, which matches getDataSize.
        BinaryIo.writeShort(data, offset, this.value);
        return offset + 2;
    }

    @Override // io.records.Record
    public void read(byte[] data, int offset, int length) throws BlockException, IOException {
        // length is ignored; only the two bytes at offset are read.
        this.value = BinaryIo.readShort(data, offset);
    }

    @Override // io.records.Record
    public int getDataSize() {
        return 2;
    }
}
