package app.imaging;

/**
 *  Defines API for visitor which visits rectangular area of bitmap.
 *   
 */
public interface ByteRectVisitor {
  /**
   *  Visits specified rect.
   *   
   *  @param stride Rect stride.
   *  @param pixels Rect pixels.
   *  @param offset Rect offset.
   *  @param size Rect size.
   *  @param contentState Rect info.
   */
  void visitBytesWith(IntRect stride, byte[] pixels, IntPoint offset, 
    IntPoint size, ContentState contentState);  
 
  /**
   *  Visits specified rect.
   *     
   *  @param stride Rect stride.
   *  @param pixels Rect pixels.
   *  @param offset Rect offset.
   *  @param size Rect size.
   */
  void visitBytes(IntRect stride, byte[] pixels, IntPoint offset, 
    IntPoint size);
}
