/*
 * Pairs compression code 0 and 1 bit per sample with a BitPlaneUnpacker stage. A new stage is made
 * for each decoder, and the backend supplies the color mode.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.BitPlaneUnpacker;
import app.imaging.PathSegments;

public class Kind0Block1Factory extends CodecFactory {
  
  public Kind0Block1Factory(DecoderFactory backend) {
    
    super((short) 0, 1, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new BitPlaneUnpacker();
    
  }
  
}
