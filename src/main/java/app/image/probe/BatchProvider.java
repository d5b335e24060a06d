/*
 * Offers BatchDecoder for streams that DngDecoder.isRawFile accepts; getRevision reports 65536,
 * and getFactory returns a new decoder on each call.
 */
package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import a.a.a.x5.error.DngDecoder;

public class BatchProvider
  implements ImageDecoder
{
  @Override
  public ImageFactory getFactory()
  {
    return new BatchDecoder();
  }
  
  @Override
  public boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return DngDecoder.isRawFile(paramSeekableStream);
  }
  
  @Override
  public long getRevision()
  {
    return 65536L;
  }
}
