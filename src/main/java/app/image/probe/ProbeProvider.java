/*
 * Offers PlainImageReader for streams that OdfDocument.isValidDocument accepts. canLoad passes
 * 2097152 as the check's limit, which is the same value getRevision reports, so the two have to
 * change together.
 */
package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import odf.draw.OdfDocument;

public class ProbeProvider
  implements ImageDecoder
{
  @Override
  public final ImageFactory getFactory()
  {
    return new PlainImageReader();
  }
  
  @Override
  public final boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return OdfDocument.isValidDocument(paramSeekableStream.getStream(), 2097152L);
  }
  
  @Override
  public final long getRevision()
  {
    return 2097152L;
  }
}
