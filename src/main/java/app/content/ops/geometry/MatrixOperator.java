/*
 * Creates a ContentOperators.SET_TEXT_MATRIX command that is either empty or carries six number
 * parameters named a through f, each built from a double.
 */
package app.content.ops.geometry;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class MatrixOperator extends AbstractCommand {
  public MatrixOperator() {
    super(ContentOperators.SET_TEXT_MATRIX, false);
  }

  public MatrixOperator(
      double a, double b, double c,
      double d, double e, double f
  ) {
    // The no-argument constructor runs first, so the operator is set before any parameter is
    // added.
    this();
    // The parameters are added in the fixed order a, b, c, d, e, f, and callers must pass the six
    // values in that order.
    addParameter(new PdfEntry("a", PdfObjectFactory.createDoubleNumber(a)));
    addParameter(new PdfEntry("b", PdfObjectFactory.createDoubleNumber(b)));
    addParameter(new PdfEntry("c", PdfObjectFactory.createDoubleNumber(c)));
    addParameter(new PdfEntry("d", PdfObjectFactory.createDoubleNumber(d)));
    addParameter(new PdfEntry("e", PdfObjectFactory.createDoubleNumber(e)));
    addParameter(new PdfEntry("f", PdfObjectFactory.createDoubleNumber(f)));
  }
}
