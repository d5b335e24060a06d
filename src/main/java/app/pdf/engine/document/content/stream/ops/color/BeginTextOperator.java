/*
 * Creates a parameterless AbstractCommand for ContentOperators.BEGIN_TEXT, passing false as the
 * flag.
 */
package app.pdf.engine.document.content.stream.ops.color;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class BeginTextOperator extends AbstractCommand {
  public BeginTextOperator() {
    super(ContentOperators.BEGIN_TEXT, false);
  }
}
