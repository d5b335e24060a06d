/*
 * Creates an AbstractCommand for ContentOperators.SET_GLYPH_WIDTH, with the flag false and no
 * parameters.
 */
package app.content.ops.clip;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class TextRenderOperator extends AbstractCommand {
  public TextRenderOperator() {
    super(ContentOperators.SET_GLYPH_WIDTH, false);
  }
}
