/*
 * Creates a parameterless ContentOperators.FILL command. The protected constructor lets a subclass
 * supply a different operator and still be a FillOperator.
 */
package app.pdf.engine.document.content.stream.ops.basic;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class FillOperator extends AbstractCommand {
  public FillOperator() {
    super(ContentOperators.FILL, false);
  }

  protected FillOperator(String operator) {
    super(operator, false);
  }
}
