/*
 * Registers three named element kinds, Literal, Reference and End, with the values 0, 1 and 2.
 */
package app.codec.lzw;

import app.fax.tasks.BitFlags.WideFlags;

final class ElementKindTable extends WideFlags {

  ElementKindTable(Class tag, Class valueType) {
    super (tag, valueType);
    addEntry("Literal", 0L);
    addEntry("Reference", 1L);
    addEntry("End", 2L);
  }

}
