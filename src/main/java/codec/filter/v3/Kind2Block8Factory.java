/*
 * Pairs compression code 2 and 8 bits per sample with a PaletteIndexMapper stage. Unlike the other
 * stages in these factories, this one is given the tile bounds.
 */
package codec.filter.v3;

import a.a.a.x5.b.a.layout.DecoderFactory;
import a.a.a.x5.b.a.layout.PixelRowCopier;
import codec.pixel.PaletteIndexMapper;
import app.imaging.PathSegments;

public class Kind2Block8Factory extends CodecFactory {
  
  public Kind2Block8Factory(DecoderFactory backend) {
    
    super((short) 2, 8, backend);
    
  }
  
  @Override
  protected final PixelRowCopier newStage(PathSegments tileBounds) {
   
    return new PaletteIndexMapper(tileBounds);
    
  }
  
}
