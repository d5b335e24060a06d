/*
 * Pairs compression code 1 and 32 bits per sample with a Gray32ToArgb stage. A new stage is made
 * for each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.Gray32ToArgb;
import app.imaging.PathSegments;

public class Kind1Block32Factory extends CodecFactory {
  
  public Kind1Block32Factory(DecoderFactory backend) {
    
    super((short) 1, 32, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new Gray32ToArgb();
    
  }
  
}
