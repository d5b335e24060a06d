/*
 * Creates an AbstractCommand for ContentOperators.NEXT_LINE, with the flag false and no
 * parameters.
 */
package app.content.ops.geometry;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class RectangleOperator extends AbstractCommand {
  public RectangleOperator() {
    super(ContentOperators.NEXT_LINE, false);
  }
}
