/*
 * Record whose kind is read from the leading bytes of its data array, not from a stored field.
 */
package app.protocol.packets;

import a.a.a.x5.b.a.array.ByteConverter;

public final class ByteDataPacket extends TypedRecordRoot {
    private byte[] data;

    public ByteDataPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    @Override
    public final int getKind() {
        // The data array is unset until setData is called, so that call has to come first.
        return ByteConverter.intFromBytesAlt(this.data, 0);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
