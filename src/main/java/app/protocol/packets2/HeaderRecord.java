package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a kind, a flag, a size and an extra value.
 */
public final class HeaderRecord extends ImageResource
{
    private short kind;
    private int size;
    private short extra;
    private byte flag;
    
    public HeaderRecord() 
    {
        setResourceId((short)10000);
    }

    @Override
    public final int getDataLength() {
        // Kind 2 + flag 1 + zero byte 1 + size 4 + extra 2 = 10 bytes.
        return 10;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(kind));
        stream.writeByte(flag);
        // A fixed zero byte after the flag. Dropping it shifts size and extra and breaks the
        // reported length.
        stream.writeByte((byte)0);
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(size));
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(extra));
    }
    
    public final void setKind(short value) {
        kind = value;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final void setExtra(short value) {
        extra = value;
    }

    public final void setFlag(byte value) {
        flag = value;
    }
}
