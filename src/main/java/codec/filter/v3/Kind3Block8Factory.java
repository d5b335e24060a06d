/*
 * Pairs compression code 3 and 8 bits per sample with a PackedByteChannelWriter stage. A new stage
 * is made for each decoder.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.PackedByteChannelWriter;
import app.imaging.PathSegments;

public class Kind3Block8Factory extends CodecFactory {
  
  public Kind3Block8Factory(DecoderFactory backend) {
    
    super((short) 3, 8, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new PackedByteChannelWriter();
    
  }
  
}
