/*
 * Creates an AbstractCommand for ContentOperators.SET_GLYPH_WIDTH_BBOX, with the flag false and no
 * parameters.
 */
package app.content.ops.clip;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class TextClipOperator extends AbstractCommand {
  public TextClipOperator() {
    super(ContentOperators.SET_GLYPH_WIDTH_BBOX, false);
  }
}
