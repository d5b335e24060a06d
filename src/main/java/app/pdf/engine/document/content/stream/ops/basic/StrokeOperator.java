/*
 * Creates a parameterless AbstractCommand for ContentOperators.STROKE, passing false as the flag.
 */
package app.pdf.engine.document.content.stream.ops.basic;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class StrokeOperator extends AbstractCommand {
  public StrokeOperator() {
    super(ContentOperators.STROKE, false);
  }
}
