/*
 * Creates a parameterless AbstractCommand for ContentOperators.END_TEXT, passing false as the
 * flag.
 */
package app.pdf.engine.document.content.stream.ops.color;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class EndTextOperator extends AbstractCommand {
  public EndTextOperator() {
    super(ContentOperators.END_TEXT, false);
  }
}
