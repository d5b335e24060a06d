/*
 * A Surface.Kernel whose evaluate passes both arguments to ImagePacker.Surface.basis12 and returns
 * its result.
 */
package app.geometry.util;

final class DoubleCombiner extends ImagePacker.Surface.Kernel {
  DoubleCombiner(ImagePacker.Surface owner) {
    super((byte) 0);
  }
  
  @Override
  public final double evaluate(double a1, double a2) {
    return ImagePacker.Surface.basis12(a1, a2);
  }

}
