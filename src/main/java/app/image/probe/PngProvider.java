/*
 * Offers PngDecoder for streams whose bytes at the current position match the PNG signature;
 * getRevision reports 16, and each getFactory call builds a new decoder.
 */
package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

public class PngProvider
  implements ImageDecoder
{
  @Override
  public ImageFactory getFactory()
  {
    return new PngDecoder();
  }
  
  @Override
  public boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return PngDecoder.hasPngSignature(paramSeekableStream);
  }
  
  @Override
  public long getRevision()
  {
    return 16L;
  }
}
