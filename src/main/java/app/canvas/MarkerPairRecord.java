/*
 * An integer-value record that only supplies its opcode; reading, writing and execution are
 * inherited.
 */
package app.canvas;

@SuppressWarnings("javadoc")
final class MarkerPairRecord extends IntValueRecord
{
  @Override
  public int opcode ()
  {
    return 115;
  }
}
