package core.sync;

import a.a.a.x5.b.a.alloc.SizeCalculator;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Utilities for type ids.
 *
 */
public final class TypeIds {
  /**
   * Type id of type.
   * @param type a type
   * @return id
   */
  public static int idOf(Class type) {
    // The id is the size computed for the class's converted type info, not a registry index.
    return SizeCalculator.sizeOf(ValueConverter.typeOf(type));
  }
}
