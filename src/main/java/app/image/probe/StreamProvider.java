/*
 * Offers StreamDecoder for streams whose underlying stream passes RiffFile.isValid; getRevision
 * reports 524288, and all three methods are final.
 */
package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import app.reader.binary.RiffFile;

public class StreamProvider
  implements ImageDecoder
{
  @Override
  public final ImageFactory getFactory()
  {
    return new StreamDecoder();
  }
  
  @Override
  public final boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return RiffFile.isValid(paramSeekableStream.getStream());
  }
  
  @Override
  public final long getRevision()
  {
    return 524288L;
  }
}
