package a.a.a.x5.b.a.layout;

import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.psd.PsdHeader;
import app.psd.stream.ScratchStreamSource;

/**
 * Defines a method for creating decoder objects.
 */
public interface CompressedDecoderFactory extends HeaderProvider {
    /**
     * Creates a new PsdDecoder.
     *
     * @param container     the stream container
     * @param offset        the bytes offset
     * @param header        the source header
     * @param converter     the color data converter
     * @param colorMap      the color map
     * @param maskMap       the mask map
     * @param options       the load options
     * @return a new instance of PsdDecoder
     */
    PsdDecoder createDecoder(SeekableStream container, long offset, PsdHeader header, PathSegments converter, ScratchStreamSource colorMap, ScratchStreamSource maskMap, ContentState options);
}
