/*
 * Builds RleTileReader decoders, passing every argument through unchanged, and reports color mode
 * 1. CodecFactory reads that color mode into the ImageHeader it builds for this backend.
 */
package codec.filter.v3;

import app.psd.PsdHeader;
import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import a.a.a.x5.b.a.layout.PsdDecoder;
import a.a.a.x5.b.a.layout.RleTileReader;
import app.imaging.ContentState;
import app.imaging.SeekableStream;
import app.psd.stream.ScratchStreamSource;

/**
 * Creates {@link RleTileReader} decoders; color mode 1.
 */
public class AltJobFactory implements DecoderFactory {
  
  @Override
  public short getColorMode() {
    
    // CodecFactory reads this value once, in its constructor.
    return 1;
  }

  @Override
  public PsdDecoder createDecoder(SeekableStream stream, long startPosition, PsdHeader header, PixelRowCopier targetRect, ScratchStreamSource sourceRent, ScratchStreamSource targetRent, ContentState requestState) {

    return new RleTileReader(stream, startPosition, header, targetRect, sourceRent, targetRent, requestState);

  }
  
}
