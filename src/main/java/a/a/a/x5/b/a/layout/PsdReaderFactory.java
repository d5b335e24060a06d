package a.a.a.x5.b.a.layout;

import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.psd.PsdHeader;

/**
 * Defines methods for creating a PSD reader.
 */
public interface PsdReaderFactory extends HeaderProvider {
    /**
     * Creates a new PsdRowReader.
     *
     * @param container  the stream container
     * @param offset     the bytes offset
     * @param header     the PSD header to use
     * @param converter  the color converter to use
     * @return a new reader
     */
    PsdRowReader createReader(SeekableStream container, long offset, PsdHeader header, PathSegments converter);
}
