package app.image.probe;

import app.bmp.BmpImage;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

public class DecoderProvider
  implements ImageDecoder
{
  @Override
  public ImageFactory getFactory()
  {
    return new PaletteImageDecoder();
  }
  
  @Override
  public boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    // Must decide from the two bytes that getRevision allows, which is the size of the BMP file
    // signature.
    return BmpImage.isReadable(paramSeekableStream);
  }
  
  @Override
  public long getRevision()
  {
    return 2L;
  }
}
