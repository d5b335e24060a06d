/*
 * Creates a ContentOperators.SET_LEADING command. The one-argument form stores the double as a
 * number parameter named Leading.
 */
package app.content.ops.textstate;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class LeadingOperator extends AbstractCommand {
  public LeadingOperator() {
    super(ContentOperators.SET_LEADING, false);
  }

  public LeadingOperator(double leading) {
    this();
    addParameter(new PdfEntry(
        "Leading",
        PdfObjectFactory.createDoubleNumber(leading)
    ));
  }
}
