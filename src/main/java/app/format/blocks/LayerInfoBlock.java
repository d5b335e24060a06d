/*
 * Carries one tagged info block made of a key, a signature and a data payload. write emits only
 * the key and a size field, which is 4 bytes wide for version 1 and 8 bytes for version 2, and it
 * rejects other versions. writeBody emits the signature and payload, and getSize covers what
 * writeBody writes.
 */
package app.format.blocks;

import app.error.ApplicationException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class LayerInfoBlock
{
    private int fallbackSize;

    public final void setFallbackSize(int value)
    {
        this.fallbackSize = value;
    }

    private short signature;
    private short key;
    private byte[] data;
    private byte[] extraData;

    public final void writeBody(SeekableStream streamContainer)
    {
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(signature));
        // An empty or null payload writes nothing, so the body is then just the two signature
        // bytes.
        if (data != null && data.length > 0)
        {
            streamContainer.writeBytes(data);
        }
    }

    public final void setData(byte[] value)
    {
        data = value;
    }

    public final byte[] getData()
    {
        return data;
    }

    public final void setExtraData(byte[] value)
    {
        extraData = value;
    }

    public final byte[] getExtraData()
    {
        return extraData;
    }

    public final int getSize()
    {
        int length = 2;
        if (data != null)
        {
            length += data.length;
        }
        // With data, the size is 2 signature bytes plus the payload, so 10 data bytes give 12;
        // without data, the 2 is not counted and fallbackSize is returned instead.
        return (data != null) ? length : fallbackSize;
    }

    public final void setSignature(short value)
    {
        signature = value;
    }

    public final short getSignature()
    {
        return signature;
    }

    public final short getKey()
    {
        return key;
    }

    public final void setKey(short value)
    {
        key = value;
    }

    public final void write(SeekableStream streamContainer, int version)
    {
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(key));

        if (version == 1)
        {
            streamContainer.writeBytes(BigEndianCodec.intToBytes(getSize()));
        }
        else if (version == 2)
        {
            streamContainer.writeBytes(BigEndianCodec.longToBytes(getSize()));
        }
        else
        {
            throw new ApplicationException("Unsupported PSD Header version");
        }
    }
}
