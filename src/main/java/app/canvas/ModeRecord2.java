/*
 * Int-valued record that differs from its base only by its opcode and adds no execute behaviour of
 * its own.
 */
package app.canvas;

final class ModeRecord2 extends IntValueRecord {
  @Override
  public final int opcode() {
    return 21;
  }
}
