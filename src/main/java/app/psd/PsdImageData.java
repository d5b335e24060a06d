/*
 * Records where a PSD image data section starts and how it is compressed, and builds a pixel
 * decoder on request. read stores the compression code, a copy of the header, the palette from the
 * color data and the stream position. decode passes these, with the scratch sources and content
 * state, to PsdDecoderRegistry.
 */
package app.psd;

import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ImageHeader;
import a.a.a.x5.b.a.layout.PsdDecoder;
import a.a.a.x5.b.a.layout.PsdDecoderRegistry;
import app.error.ApplicationException;
import app.fax.tasks.BitFlags;
import app.geometry.util.BigEndianCodec;
import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.Readable;
import app.imaging.SeekableStream;
import app.psd.document.IndexedColorPalette;
import app.psd.document.ShortTypeAdapterAlt;
import app.psd.stream.ScratchStreamSource;

public class PsdImageData {
    private PsdHeader header;
    private short compression;
    private ImageHeader decoder;
    private Readable colorMap;
    private SeekableStream stream;

    private long position;

    public PsdImageData() {
    }

    public static PsdImageData read(final SeekableStream stream, final PsdHeader psdHeader, final PathSegments colorData, final boolean offsetDetermined) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        if (psdHeader == null) {
            throw new NullArgumentException("psdHeader");
        }
        final PsdImageData imageData = new PsdImageData();
        // If the offset is already determined, nothing is read and compression stays 0. Otherwise
        // the 2-byte code must be one that ShortTypeAdapterAlt accepts.
        if (!offsetDetermined) {
            final byte[] data = new byte[2];
            if (stream.read(data) != 2) {
                throw new ApplicationException("Image Data section is corrupt. The compression method cannot be determined.");
            }
            final short compression = BigEndianCodec.readShort(data, 0);
            if (!BitFlags.isValid(ValueConverter.typeOf(ShortTypeAdapterAlt.class), compression)) {
                throw new ApplicationException("Image Data section is corrupt. The specified compression method is not valid. The valid values are: Raw image data = 0; RLE = 1; ZIP without prediction = 2; ZIP with prediction = 3.");
            }
            imageData.compression = compression;
        }
        imageData.decoder = new ImageHeader(psdHeader.getColorMode(), imageData.compression, psdHeader.getBitDepth());
        // Copied so later changes to the caller's header do not affect decoding.
        imageData.header = psdHeader.copy();
        imageData.colorMap = IndexedColorPalette.fromPalette(colorData);
        // Pixel data starts here. decode reuses this position and the same stream, so the stream
        // must still be readable when decode runs.
        imageData.position = stream.getPosition();
        imageData.stream = stream;
        return imageData;
    }

    public PsdDecoder decode(final ScratchStreamSource streamSource, final ScratchStreamSource streamSource2, final ContentState canvasActivity) {
        // Only an instance filled by read has a stream. One built with the no-arg constructor
        // returns null.
        if (this.stream != null) {
            return PsdDecoderRegistry.createDecoder(this.decoder, this.stream, this.position, this.header, this.colorMap, streamSource, streamSource2, canvasActivity);
        }
        return null;
    }

    public short getCompression() {
        return this.compression;
    }

    public void write(final SeekableStream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        // Only the 2-byte compression code is written, and codes other than 0 and 1 throw.
        if (this.compression != 0 && this.compression != 1) {
            throw new NotSupportedException("Only RAW and RLE data storage are supported.");
        }
        stream.writeBytes(BigEndianCodec.shortToBytes(this.compression));
    }

    public void setCompression(short compression) {
        this.compression = compression;
    }
}
