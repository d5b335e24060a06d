/*
 * Creates a ContentOperators.SET_HORIZ_SCALE command. The one-argument form stores the double as a
 * number parameter named Scale.
 */
package app.content.ops.textstate;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class HorizontalScaleOperator extends AbstractCommand {
  public HorizontalScaleOperator() {
    super(ContentOperators.SET_HORIZ_SCALE, false);
  }

  public HorizontalScaleOperator(double leading) {
    this();
    addParameter(new PdfEntry(
        "Scale",
        PdfObjectFactory.createDoubleNumber(leading)
    ));
  }
}
