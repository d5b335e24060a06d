/*
 * An abstract record base that holds one ReservedMarker point and stores it as four bytes.
 * writeBytes returns the index just past those bytes, which matches getDataSize.
 */
package app.metafile.records;

import font.table.BlockException;
import codec.bytes.BinaryIo;
import metadata.reader.ReservedMarker;

import java.io.IOException;

public abstract class PointPayload extends io.records.Record {

    protected ReservedMarker point;

    @Override
    public int writeBytes(byte[] buffer, int index) {
        BinaryIo.writeSizeShorts(buffer, index, this.point);
        index += 4;
        return index;
    }

    @Override
    public void read(byte[] buffer, int index, int length) throws BlockException, IOException {
        // The short at index + 2 becomes the first constructor argument, and the short at index
        // becomes the second.
        this.point = new ReservedMarker(BinaryIo.readShort(buffer, index + 2), BinaryIo.readShort(buffer, index));
    }

    @Override
    public int getDataSize() {
        return 4;
    }
}
