/*
 * Adapts MatchWindow.RunCopyOp by forwarding buffer, offset and length to MatchWindow.fillLuma128
 * with the stored window.
 */
package app.codec.rangecoder;

final class RunCopyAdapter extends MatchWindow.RunCopyOp
{
  private MatchWindow window;

  RunCopyAdapter(MatchWindow outer, MatchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void copy(byte[] buffer, int offset, int length)
  {
    MatchWindow.fillLuma128(this.window, buffer, offset, length);
  }
}
