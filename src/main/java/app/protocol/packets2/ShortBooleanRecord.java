package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a short value and a boolean flag.
 */
public final class ShortBooleanRecord extends ImageResource 
{
    private short kind;
    private boolean enabled;
    public ShortBooleanRecord()
    {
        setResourceId((short)1022);
    }

    @Override
    public final int getDataLength() {
        // A 2-byte kind followed by one byte for the flag.
        return 3;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(kind));
        // The flag is encoded as exactly 1 or 0.
        stream.writeByte(enabled ? (byte)1 : 0);
    }

    public final void setEnabled(boolean value)
    {
        enabled = value;
    }

    public final void setKind(short kind)
    {
        this.kind = kind;
    }
}
