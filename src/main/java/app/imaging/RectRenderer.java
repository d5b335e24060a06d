package app.imaging;

import app.geometry.util.LongPixelFilter;
import app.io.files.Stream;
import java.util.Iterator;

/**
 *  Filter which forwards calls to every filter registered in the owning
 *  registry.
 *   
 * 
 */
final class RectRenderer extends LongPixelFilter {
  

  /**
   *    
   *  Initializes a new instance of the RectRenderer class.
   *    
   *  @param parent Owning registry.
   *   
   */
  RectRenderer(ColorRegistry parent) {
    super();
    this.owner = parent;
  }

  /**
   *  Passes the arguments to each registered filter.
   *    
   *  @param args Input parameters.
   *  @param output Output stream.
   *   
   */
  @Override
  public final void process(long[] args, Stream 
    output) {
    // Items are read at call time, so every filter in the list runs in order and shares the same
    // args array and output. Any change one filter makes to args is seen by the next.
    for (Iterator layerIterator = this.owner.items.iterator();
        layerIterator.hasNext();) {
      LongPixelFilter layer = (LongPixelFilter)layerIterator.next();
      layer.process(args, output);
    }
  }
  private ColorRegistry owner;
}
