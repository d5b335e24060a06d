package app.image.codec3;

import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ImageHeader;
import a.a.a.x5.b.a.layout.PsdReaderFactory;
import a.a.a.x5.b.a.layout.PsdRowReader;
import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.psd.PsdHeader;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;

/**
 * Base factory for codecs.
 */
abstract class CodecFactoryBase implements PsdReaderFactory {

    private final ImageHeader format;
    private final RawReaderFactory factory;

    /**
     * Initializes the new instance of the factory base.
     *
     * @param mode A color modes of the codec.
     * @param bpc Bits per channel.
     * @param factory Raw data reader.
     */
    protected CodecFactoryBase(short mode, int bpc, RawReaderFactory factory) {

        /*
         * Compression is taken from the source.
         */
        this.format = new ImageHeader(mode, factory.getCompression(), bpc);
        // Compression is read once here, so the header never follows later changes to the source.
        this.factory = factory;
    }

    @Override
    public PsdRowReader createReader(SeekableStream data,
            long offset,
            PsdHeader header,
            PathSegments path) {

        final PsdRowReader reader;

        // A new decoder is requested for each reader, so readers never share one.
        reader = this.factory.createReader(data, offset, header, this.createImpl(path));

        // If buffer allocation fails, the reader is disposed when it supports Disposable2, and the
        // original throwable is then rethrown unchanged.
        try {

            reader.allocateBuffer();
            return reader;
        }
        catch (Throwable thr) {

            Disposable2 disposable = ValueConverter.coerce(reader, Disposable2.class);

            if (disposable != null) {
                disposable.dispose();
            }

            throw thr;
        }
    }

    /**
     * Creates the codec reader itself,
     *
     * @param header Current file hierarchy path.
     * @return New instance of the codec.
     */
    protected abstract RowDecoder createImpl(PathSegments header);

    @Override
    public ImageHeader getImageHeader() {

        // Every call returns the same header instance built in the constructor.
        return this.format;
    }
}
