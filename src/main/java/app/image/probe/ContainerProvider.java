/*
 * Offers ContainerDecoder for streams where PsdHeader.read returns non-null, while the decoder
 * itself uses readStrict; getRevision reports 64.
 */
package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import app.psd.PsdHeader;

public class ContainerProvider
  implements ImageDecoder
{
  @Override
  public ImageFactory getFactory()
  {
    return new ContainerDecoder();
  }
  
  @Override
  public boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return PsdHeader.read(paramSeekableStream) != null;
  }
  
  @Override
  public long getRevision()
  {
    return 64L;
  }
}
