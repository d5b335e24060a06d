/*
 * Builds a MultiFrameImage from a new input stream opened on the SeekableStream, passing the
 * content state along.
 */
package app.image.probe;

import app.dicom.reader.MultiFrameImage;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

public class SimpleDecoder
  implements ImageFactory
{
  @Override
  public RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    return new MultiFrameImage(paramSeekableStream.openInputStream(), paramContentState);
  }
}
