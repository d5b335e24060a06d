/*
 * Builds a MultiPageDocument directly from the SeekableStream's underlying stream and passes the
 * content state through unchanged; it does no probing or seeking of its own.
 */
package app.image.probe;

import app.document.page.MultiPageDocument;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

public class ArchiveDecoder
  implements ImageFactory
{
  @Override
  public RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return new MultiPageDocument(paramSeekableStream.getStream(), paramContentState);
  }
}
