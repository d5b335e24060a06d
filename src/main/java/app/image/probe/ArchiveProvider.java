/*
 * Pairs an isDjvuFile check with ArchiveDecoder: canLoad reports whether the stream is readable,
 * and getFactory returns a new decoder on every call. canLoad passes false as the second argument
 * to isDjvuFile.
 */
package app.image.probe;

import app.document.page.MultiPageDocument;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

public class ArchiveProvider
  implements ImageDecoder
{
  @Override
  public ImageFactory getFactory()
  {
    return new ArchiveDecoder();
  }
  
  @Override
  public boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    // Must decide from the 1024 bytes allowed by getRevision.
    return MultiPageDocument.isDjvuFile(paramSeekableStream, false);
  }
  
  @Override
  public long getRevision()
  {
    return 1024L;
  }
}
