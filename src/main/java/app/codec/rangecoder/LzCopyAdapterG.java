/*
 * Adapts LzWindow.LzCopyOp by passing every copy argument, unchanged and in order, to
 * LzWindow.sixTap4H6V4 with the window stored at construction.
 */
package app.codec.rangecoder;

final class LzCopyAdapterG extends LzWindow.LzCopyOp
{
  private LzWindow window;

  LzCopyAdapterG(LzWindow outer, LzWindow window)
  {
    this.window = window;
  }

  @Override
  public final void copy(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride, int dx, int dy, int size)
  {
    LzWindow.sixTap4H6V4(this.window, dst, dstOffset, dstStride, src, srcOffset, srcStride, dx, dy, size);
  }
}
