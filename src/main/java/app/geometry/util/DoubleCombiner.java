package app.geometry.util;

final class DoubleCombiner extends Arithmetic.Operations.BinaryOperator {
  DoubleCombiner(Arithmetic.Operations owner) {
    // owner is not stored. The base class receives byte 0.
    super((byte) 0);
  }
  
  @Override
  public final double apply(double a1, double a2) {
    return Arithmetic.Operations.applyDouble(a1, a2);
  }

}
