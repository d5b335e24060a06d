/*
 * Adapts MatchWindow.ByteCopyOp by forwarding every copy argument unchanged to
 * MatchWindow.predictSubblockHorizontalUp, together with the window stored at construction.
 */
package app.codec.rangecoder;

final class ByteCopyAdapterC extends MatchWindow.ByteCopyOp
{
  private MatchWindow window;

  ByteCopyAdapterC(MatchWindow outer, MatchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void copy(byte[] dst, int dstOffset, byte[] src, int srcOffset, int length)
  {
    MatchWindow.predictSubblockHorizontalUp(this.window, dst, dstOffset, src, srcOffset, length);
  }
}
