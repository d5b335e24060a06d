/*
 * Picks the reader by the type of the content state. A Flag state reads the stream as a WmfImage
 * through a new input stream; any other state, including null, goes through
 * ImageStreamHandler.readImage. Each read holds the stream content's lock, and the state's data
 * becomes the image tag afterwards.
 */
package app.image.probe;

import app.canvas.WmfImage;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import a.a.a.x5.options.Flag;
import app.pdf.stream2.ImageStreamHandler;

final class ModeSwitchDecoder
  implements ImageFactory
{
  @Override
  public final RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    RasterImage localRasterImage;
    if (!(paramContentState instanceof Flag))
    {
      synchronized (paramSeekableStream.getContent())
      {
        localRasterImage = new ImageStreamHandler(paramSeekableStream.getStream()).readImage();
      }
    }
    else
    {
      synchronized (paramSeekableStream.getContent())
      {
        localRasterImage = new WmfImage(paramSeekableStream.openInputStream());
      }
    }
    // Runs outside the lock, since only the image's tag is touched here and not the stream.
    if ((paramContentState != null) && (paramContentState.getData() != null)) {
      localRasterImage.setTag(paramContentState.getData());
    }
    return localRasterImage;
  }
}
