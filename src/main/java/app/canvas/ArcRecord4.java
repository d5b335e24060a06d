/*
 * Narrow-format variant of GradientListRecord with opcode 96; returning false from isWide makes
 * the inherited read, size and write logic use narrow runs.
 */
package app.canvas;

/**
 * Text run list record with opcode 96 whose runs use the narrow
 * character format.
 */
final class ArcRecord4 extends GradientListRecord {

  /**
   * Returns the opcode that identifies this record type.
   *
   * @return the opcode (96)
   */
  @Override
  public final int opcode() {
    return 96;
  }

  @Override
  protected final boolean isWide() {
    return false;
  }
}
