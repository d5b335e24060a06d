/*
 * Kernel whose evaluate returns ImagePacker.Surface.basis01 of its two arguments. It passes a zero
 * byte to the Kernel constructor.
 */
package app.geometry.util;

final class DoubleOperatorB extends ImagePacker.Surface.Kernel
{
  DoubleOperatorB(ImagePacker.Surface surface)
  {
    super((byte) 0);
  }

  @Override
  public final double evaluate(double left, double right)
  {
    return ImagePacker.Surface.basis01(left, right);
  }
}
