/*
 * Serializes a date and time as an 11-byte body: type code, a two-byte year converted by
 * ValueConverter, then month, day, hour, minute and second as one byte each. A new DateTime is
 * created in the constructor so toBytes always has a value to read until setInfo replaces it.
 */
package app.chunk;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.BigEndianCodec;

public class PixelInfoChunk extends Chunk {
    private DateTime info;

    public PixelInfoChunk() {
        this.info = new DateTime();
    }

    @Override
    protected final byte[] toBytes() {
        byte[] chunk = new byte[11];
        BigEndianCodec.writeIntFromLong(1950960965, chunk, 0);
        BigEndianCodec.writeShortFromInt(ValueConverter.toUnsignedShortByType(this.info.getYear(), 9), chunk, 4);
        // Each of these fields keeps only its low eight bits.
        chunk[6] = (byte) this.info.getMonth();
        chunk[7] = (byte) this.info.getDay();
        chunk[8] = (byte) this.info.getHour();
        chunk[9] = (byte) this.info.getMinute();
        chunk[10] = (byte) this.info.getSecond();
        return chunk;
    }

    public DateTime getInfo() {
        return info;
    }

    public void setInfo(DateTime info) {
        this.info = info;
    }
}
