/*
 * Creates a ContentOperators.SET_CHAR_SPACING command. The one-argument form wraps the double as a
 * number and adds it as the only parameter, charSpace.
 */
package app.content.ops.textstate;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class CharSpacingOperator extends AbstractCommand {
  public CharSpacingOperator() {
    super(ContentOperators.SET_CHAR_SPACING, false);
  }

  public CharSpacingOperator(double leading) {
    this();
    addParameter(new PdfEntry(
        "charSpace",
        PdfObjectFactory.createDoubleNumber(leading)
    ));
  }
}
