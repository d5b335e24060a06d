/*
 * Pairs compression code 3 and 32 bits per sample with a PackedInt32ChannelWriter stage. A new
 * stage is made for each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.PackedInt32ChannelWriter;
import app.imaging.PathSegments;

public class Kind3Block32Factory extends CodecFactory {
  
  public Kind3Block32Factory(DecoderFactory backend) {
    
    super((short) 3, 32, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new PackedInt32ChannelWriter();
    
  }
  
}
