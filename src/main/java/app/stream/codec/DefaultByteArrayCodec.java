/*
 * Rejects null arguments with NullArgumentException, then leaves the byte layout on the stream to
 * PayloadCodec's writeBytes and readBytes.
 */
package app.stream.codec;

import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;
import app.imaging.SeekableStream;
import app.io.files.Stream;

public class DefaultByteArrayCodec implements ByteArrayCodec
{
    @Override
    public void write(byte[] data, Stream stream)
    {
        // Data is checked before stream, so when both are null the exception names data.
        if (data == null)
        {
            throw new NullArgumentException("data");
        }

        if (stream == null)
        {
            throw new NullArgumentException("stream");
        }

        PayloadCodec.writeBytes(data, stream);
    }

    @Override
    public byte[] read(SeekableStream stream)
    {
        if (stream == null)
        {
            throw new NullArgumentException("streamContainer");
        }

        return PayloadCodec.readBytes(stream);
    }
}
