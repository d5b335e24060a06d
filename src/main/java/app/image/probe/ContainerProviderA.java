/*
 * Offers RawStreamDecoder, which wraps the stream in a MultiPageImage, for streams that pass
 * WebpDecoder.isWebpHeader. Each canLoad call builds a new BinaryReader over the underlying stream
 * and a new WebpDecoder. All three methods are final, and getRevision reports 1048576.
 */
package app.image.probe;

import a.a.a.x5.b.a.bitmap.WebpDecoder;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import app.io.BinaryReader;

public class ContainerProviderA
  implements ImageDecoder
{
  @Override
  public final ImageFactory getFactory()
  {
    return new RawStreamDecoder();
  }
  
  @Override
  public final boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    BinaryReader localBinaryReader = new BinaryReader(paramSeekableStream.getStream());
    return new WebpDecoder().isWebpHeader(localBinaryReader);
  }
  
  @Override
  public final long getRevision()
  {
    return 1048576L;
  }
}
