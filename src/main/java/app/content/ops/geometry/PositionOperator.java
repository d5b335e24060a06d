/*
 * Creates a ContentOperators.MOVE_TEXT command that is either empty or carries two number
 * parameters named x and y.
 */
package app.content.ops.geometry;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class PositionOperator extends AbstractCommand {
  public PositionOperator() {
    super(ContentOperators.MOVE_TEXT, false);
  }

  public PositionOperator(double x, double y) {
    // Delegates to the no-argument constructor and then adds x before y.
    this();
    addParameter(new PdfEntry("x", PdfObjectFactory.createDoubleNumber(x)));
    addParameter(new PdfEntry("y", PdfObjectFactory.createDoubleNumber(y)));
  }
}
