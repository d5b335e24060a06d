/*
 * Wraps the whole SeekableStream, not its underlying stream, in a MultiPageImage; the state
 * argument is ignored.
 */
package app.image.probe;

import app.image.paged.MultiPageImage;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

public class RawStreamDecoder
  implements ImageFactory
{
  @Override
  public final RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return new MultiPageImage(paramSeekableStream);
  }
}
