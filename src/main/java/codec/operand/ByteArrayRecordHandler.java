/*
 * Rebuilds a byte-data record whose first 32-bit word the caller has already read, putting that
 * word back in front of the rest of the payload.
 */
package codec.operand;

import app.io.BinaryReader;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ByteDataPacket;

public final class ByteArrayRecordHandler {
    /**
     * dataSize counts the header word, so it must be at least 4, or the writes into d throw; for
     * example, headerWord 0x11223344 becomes bytes 44 33 22 11 and the remaining dataSize - 4
     * bytes follow.
     */
    public static boolean readWithHeaderWord(BaseRecord[] records, BinaryReader reader, int dataSize, int headerWord) {
        ByteDataPacket p = new ByteDataPacket(records[0]);
        p.setCount(dataSize);
        byte[] d = new byte[dataSize];
        // the already consumed first word goes back in front, little-endian
        d[0] = (byte)headerWord;
        d[1] = (byte)(headerWord >> 8);
        d[2] = (byte)(headerWord >> 16);
        d[3] = (byte)(headerWord >> 24);
        reader.getBaseStream().read(d, 4, dataSize - 4);
        p.setData(d);
        records[0] = p;
        return true;
    }
}
