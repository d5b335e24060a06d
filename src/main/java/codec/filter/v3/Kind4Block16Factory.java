/*
 * Pairs compression code 4 and 16 bits per sample with an InvertedGray16ChannelWriter stage. A new
 * stage is made for each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.InvertedGray16ChannelWriter;
import app.imaging.PathSegments;

public class Kind4Block16Factory extends CodecFactory {
  
  public Kind4Block16Factory(DecoderFactory backend) {
    
    super((short) 4, 16, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new InvertedGray16ChannelWriter();
    
  }
  
}
