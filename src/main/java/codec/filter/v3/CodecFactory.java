/*
 * Base for factories that pair a backend decoder factory with a pixel stage chosen by each
 * subclass. The pair is described by an ImageHeader built from the subclass's compression code and
 * bit count plus the backend's color mode. createDecoder asks the subclass for a new stage for the
 * given tile bounds and has the backend build a decoder around it. It then allocates the decoder's
 * buffer before returning it.
 */
package codec.filter.v3;

import app.psd.PsdHeader;
import a.a.a.x5.b.a.layout.CompressedDecoderFactory;
import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.ImageHeader;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import a.a.a.x5.b.a.layout.PsdDecoder;
import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.psd.stream.ScratchStreamSource;

public abstract class CodecFactory implements CompressedDecoderFactory {
  
  protected CodecFactory (short compression, int bitCount, DecoderFactory backend) {
    
    // The color mode is read from the backend once, so the header stays fixed for the life of the
    // factory.
    this.descriptor = new ImageHeader(compression, backend.getColorMode(), bitCount);
    this.backend = backend;
  }
  
  @Override
  public PsdDecoder createDecoder(SeekableStream stream, long startPosition, PsdHeader header, PathSegments tileBounds, ScratchStreamSource sourceRent, ScratchStreamSource targetRent, ContentState requestState) {

    PsdDecoder decoder = backend.createDecoder(stream, startPosition, header, this.newStage(tileBounds), sourceRent, targetRent, requestState);

    // Allocating here means every caller receives a decoder that is ready to use.
    decoder.allocateBuffer();
    return decoder;
  }
  
  protected abstract PixelRowCopier newStage(PathSegments tileBounds);
  
  @Override
  public ImageHeader getImageHeader() {
    return this.descriptor;
  }
  
  private final DecoderFactory backend;
  private final ImageHeader descriptor;

}
