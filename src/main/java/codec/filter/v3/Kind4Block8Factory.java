/*
 * Pairs compression code 4 and 8 bits per sample with an InvertedByteChannelWriter stage. A new
 * stage is made for each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.InvertedByteChannelWriter;
import app.imaging.PathSegments;

public class Kind4Block8Factory extends CodecFactory {
  
  public Kind4Block8Factory(DecoderFactory backend) {
    
    super((short) 4, 8, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new InvertedByteChannelWriter();
    
  }
  
}
