/*
 * Builds RawTileReader decoders, passing every argument through unchanged, and reports color mode
 * 0. A CodecFactory built on this backend records that mode in its ImageHeader and allocates the
 * decoder's buffer after this method returns.
 */
package codec.filter.v3;

import app.psd.PsdHeader;
import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PsdDecoder;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import a.a.a.x5.b.a.layout.RawTileReader;
import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.psd.stream.ScratchStreamSource;

/**
 * Creates {@link RawTileReader} decoders; color mode 0.
 */
public class PlainJobFactory implements DecoderFactory {
  
  @Override
  public short getColorMode() {
    
    // CodecFactory reads this value once, in its constructor, when it builds its header.
    return 0;
  }

  @Override
  public PsdDecoder createDecoder(SeekableStream stream, long startPosition, PsdHeader header, PixelRowCopier targetRect, ScratchStreamSource sourceRent, ScratchStreamSource targetRent, ContentState requestState) {

    return new RawTileReader(stream, startPosition, header, targetRect, sourceRent, targetRent, requestState);

  }
  
}
