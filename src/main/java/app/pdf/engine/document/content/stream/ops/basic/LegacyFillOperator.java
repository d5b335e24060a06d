/*
 * A FillOperator that uses the protected constructor to carry ContentOperators.FILL_LEGACY instead
 * of FILL.
 */
package app.pdf.engine.document.content.stream.ops.basic;

import app.pdf.content.ContentOperators;

public class LegacyFillOperator extends FillOperator {
  public LegacyFillOperator() {
    super(ContentOperators.FILL_LEGACY);
  }
}
