/*
 * Creates a parameterless AbstractCommand for ContentOperators.SHADING, passing false as the flag.
 */
package app.pdf.engine.document.content.stream.ops.font;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class ShadingOperator extends AbstractCommand {
  public ShadingOperator() {
    super(ContentOperators.SHADING, false);
  }
}
