/*
 * Offers SimpleDecoder for streams that DicomParser.isDicom accepts; getRevision reports 8192.
 */
package app.image.probe;

import app.dicom.reader.DicomParser;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

public class SimpleProvider
  implements ImageDecoder
{
  @Override
  public ImageFactory getFactory()
  {
    return new SimpleDecoder();
  }
  
  @Override
  public boolean canLoad(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    DicomParser localDicomParser = new DicomParser(paramSeekableStream.getStream());
    try
    {
      // The finally block closes the parser whether isDicom returns or throws.
      return localDicomParser.isDicom();
    }
    finally
    {
      localDicomParser.close();
    }
  }
  
  @Override
  public long getRevision()
  {
    return 8192L;
  }
}
