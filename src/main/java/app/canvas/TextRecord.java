/*
 * A record with an empty body that only supplies its opcode and adds no execute step.
 */
package app.canvas;

@SuppressWarnings("javadoc")
final class TextRecord extends EmptyBodyRecord
{
  @Override
  public int opcode ()
  {
    return 66;
  }
}
