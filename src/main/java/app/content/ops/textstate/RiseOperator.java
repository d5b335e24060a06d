/*
 * Creates a ContentOperators.SET_RISE command. The one-argument form stores the double as a number
 * parameter named Rise.
 */
package app.content.ops.textstate;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class RiseOperator extends AbstractCommand {
  public RiseOperator() {
    super(ContentOperators.SET_RISE, false);
  }

  public RiseOperator(double leading) {
    this();
    addParameter(new PdfEntry(
        "Rise",
        PdfObjectFactory.createDoubleNumber(leading)
    ));
  }
}
