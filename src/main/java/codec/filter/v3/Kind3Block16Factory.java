/*
 * Pairs compression code 3 and 16 bits per sample with an Int16ChannelWriter stage. A new stage is
 * made for each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.Int16ChannelWriter;
import app.imaging.PathSegments;

public class Kind3Block16Factory extends CodecFactory {
  
  public Kind3Block16Factory(DecoderFactory backend) {
    
    super((short) 3, 16, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new Int16ChannelWriter();
    
  }
  
}
