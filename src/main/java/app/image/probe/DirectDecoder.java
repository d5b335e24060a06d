/*
 * Wraps the stream's underlying stream in a GridLayerFrame through GridLayerFrame.create. The
 * state argument is ignored, and the class is package-private.
 */
package app.image.probe;

import app.image.composite.GridLayerFrame;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

final class DirectDecoder
  implements ImageFactory
{
  @Override
  public final RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return GridLayerFrame.create(paramSeekableStream.getStream());
  }
}
