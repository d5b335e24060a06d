/*
 * Creates a ContentOperators.SET_WORD_SPACING command. The one-argument form adds the double as a
 * number parameter named space.
 */
package app.content.ops.textstate;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class WordSpacingOperator extends AbstractCommand {
  public WordSpacingOperator() {
    super(ContentOperators.SET_WORD_SPACING, false);
  }

  public WordSpacingOperator(double d) {
    this();
    addParameter(new PdfEntry("space", PdfObjectFactory.createDoubleNumber(d)));
  }
}
