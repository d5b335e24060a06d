/*
 * Adapts MatchWindow.ByteCopyOp by forwarding every copy argument unchanged to
 * MatchWindow.predictSubblockHorizontalDown, together with the window stored at construction.
 */
package app.codec.rangecoder;

final class ByteCopyAdapterA extends MatchWindow.ByteCopyOp
{
  private MatchWindow window;

  ByteCopyAdapterA(MatchWindow outer, MatchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void copy(byte[] dst, int dstOffset, byte[] src, int srcOffset, int length)
  {
    MatchWindow.predictSubblockHorizontalDown(this.window, dst, dstOffset, src, srcOffset, length);
  }
}
