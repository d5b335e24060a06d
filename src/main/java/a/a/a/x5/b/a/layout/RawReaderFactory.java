package a.a.a.x5.b.a.layout;

import app.imaging.SeekableStream;
import app.psd.PsdHeader;

/**
 * Defines a factory that creates PsdRowReader instances.
 */
public interface RawReaderFactory {
    /**
     * Compression code of the raw data read by readers this factory creates.
     */
    short getCompression();

    /**
     * Creates a new PsdRowReader.
     *
     * @param container  the stream container to use
     * @param offset     the bytes offset
     * @param header     the PSD header to use
     * @param converter  the color converter to use
     * @return a new PsdRowReader instance
     */
    PsdRowReader createReader(SeekableStream container, long offset, PsdHeader header, RowDecoder converter);
}
