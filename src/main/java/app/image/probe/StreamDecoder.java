/*
 * Builds a PageList from the stream's underlying stream and the content state; it does no probing
 * or seeking of its own.
 */
package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import app.pdf.page.PageList;

public class StreamDecoder
  implements ImageFactory
{
  @Override
  public final RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return new PageList(paramSeekableStream.getStream(), paramContentState);
  }
}
