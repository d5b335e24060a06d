/*
 * Adapts MatchWindow.ByteCopyOp by forwarding every copy argument unchanged to
 * MatchWindow.predictSubblockVerticalLeft, together with the window stored at construction.
 */
package app.codec.rangecoder;

final class ByteCopyAdapterB extends MatchWindow.ByteCopyOp
{
  private MatchWindow window;

  ByteCopyAdapterB(MatchWindow outer, MatchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void copy(byte[] dst, int dstOffset, byte[] src, int srcOffset, int length)
  {
    MatchWindow.predictSubblockVerticalLeft(this.window, dst, dstOffset, src, srcOffset, length);
  }
}
