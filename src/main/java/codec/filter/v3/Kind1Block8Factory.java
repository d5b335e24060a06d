/*
 * Pairs compression code 1 and 8 bits per sample with a Gray8ToArgb stage. A new stage is made for
 * each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.Gray8ToArgb;
import app.imaging.PathSegments;

public class Kind1Block8Factory extends CodecFactory {
  
  public Kind1Block8Factory(DecoderFactory backend) {
    
    super((short) 1, 8, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new Gray8ToArgb();
    
  }
  
}
