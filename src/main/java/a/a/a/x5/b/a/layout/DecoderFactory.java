package a.a.a.x5.b.a.layout;

import app.imaging.ContentState;
import app.imaging.SeekableStream;
import app.psd.PsdHeader;
import app.psd.stream.ScratchStreamSource;

/**
 * Defines a factory for creating PsdDecoder objects.
 */
public interface DecoderFactory {
    /**
     * Creates a new PsdDecoder.
     *
     * @param container     the stream container
     * @param offset        the bytes offset
     * @param header        the source header
     * @param converter     the pixel row copier
     * @param colorMap      the color map
     * @param maskMap       the mask map
     * @param options       the load options
     * @return a new decoder
     */
    PsdDecoder createDecoder(SeekableStream container, long offset, PsdHeader header, PixelRowCopier converter,
                             ScratchStreamSource colorMap, ScratchStreamSource maskMap, ContentState options);

    /**
     * Color mode code of the decoders this factory creates.
     */
    short getColorMode();
}
