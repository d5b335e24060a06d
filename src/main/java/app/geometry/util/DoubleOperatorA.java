/*
 * Kernel whose evaluate returns ImagePacker.Surface.basis00 of its two arguments. It passes a zero
 * byte to the Kernel constructor.
 */
package app.geometry.util;

final class DoubleOperatorA extends ImagePacker.Surface.Kernel
{
  DoubleOperatorA(ImagePacker.Surface surface)
  {
    super((byte) 0);
  }

  @Override
  public final double evaluate(double left, double right)
  {
    return ImagePacker.Surface.basis00(left, right);
  }
}
