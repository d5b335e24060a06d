/*
 * Pairs compression code 1 and 16 bits per sample with a Gray16ToArgb stage. A new stage is made
 * for each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.Gray16ToArgb;
import app.imaging.PathSegments;

public class Kind1Block16Factory extends CodecFactory {
  
  public Kind1Block16Factory(DecoderFactory backend) {
    
    super((short) 1, 16, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new Gray16ToArgb();
    
  }
  
}
