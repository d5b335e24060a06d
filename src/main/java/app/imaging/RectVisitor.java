package app.imaging;

/**
 *  Defines API for visitor which visits rectangular area of bitmap.
 *   
 */
public interface RectVisitor extends RowWriter {
   

  /**
   *   Visits specified rect.
   *     
   *  @param stride Rect stride.
   *  @param pixels Rect pixels.
   *  @param offset Rect offset.
   *  @param size Rect size.
   *   
   */
  void visit(IntRect stride, long[] pixels, IntPoint offset, 
    IntPoint size);
}
