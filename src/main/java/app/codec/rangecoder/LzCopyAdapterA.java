/*
 * Adapts LzWindow.LzCopyOp by passing every copy argument, unchanged and in order, to
 * LzWindow.sixTap8H4V6 with the window stored at construction.
 */
package app.codec.rangecoder;

final class LzCopyAdapterA extends LzWindow.LzCopyOp
{
  private LzWindow window;

  LzCopyAdapterA(LzWindow outer, LzWindow window)
  {
    this.window = window;
  }

  @Override
  public final void copy(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride, int dx, int dy, int size)
  {
    LzWindow.sixTap8H4V6(this.window, dst, dstOffset, dstStride, src, srcOffset, srcStride, dx, dy, size);
  }
}
