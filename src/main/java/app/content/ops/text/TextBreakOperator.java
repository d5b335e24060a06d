/*
 * A TextOperatorBase fixed to ContentOperators.NEXT_LINE_SHOW_SPACED, with no parameters added.
 */
package app.content.ops.text;

import app.pdf.content.ContentOperators;

public class TextBreakOperator extends TextOperatorBase {
  public TextBreakOperator() {
    super(ContentOperators.NEXT_LINE_SHOW_SPACED);
  }
}
