/*
 * A TextOperatorBase fixed to ContentOperators.SHOW_TEXT_ARRAY, with no parameters added.
 */
package app.content.ops.text;

import app.pdf.content.ContentOperators;

public class TextNextLineOperator extends TextOperatorBase {
  public TextNextLineOperator() {
    super(ContentOperators.SHOW_TEXT_ARRAY);
  }
}
