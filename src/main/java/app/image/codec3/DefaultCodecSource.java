/*
 * Supplies row readers for compression code 0: each call wraps the given decoder in a
 * RawChannelWriter over the stream at the offset, and CodecFactoryBase copies getCompression into
 * its header.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.PsdRowReader;
import a.a.a.x5.b.a.layout.RawChannelWriter;
import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.psd.PsdHeader;
import app.imaging.SeekableStream;

/**
 * Source of pixels for default codecs.
 */
public class DefaultCodecSource implements RawReaderFactory {

    @Override
    public PsdRowReader createReader(SeekableStream data,
            long offset,
            PsdHeader header,
            RowDecoder impl) {

        return new RawChannelWriter(data, offset, header, impl);
    }

    @Override
    public short getCompression() {

        return 0;
    }
}
