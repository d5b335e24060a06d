/*
 * Creates a ContentOperators.SET_RENDER_MODE command. The one-argument form stores its int through
 * createIntNumber, not as a double, under the name RenderingMode.
 */
package app.content.ops.textstate;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class RenderingModeOperator extends AbstractCommand {
  public RenderingModeOperator() {
    super(ContentOperators.SET_RENDER_MODE, false);
  }

  public RenderingModeOperator(int leading) {
    this();
    addParameter(new PdfEntry(
        "RenderingMode",
        PdfObjectFactory.createIntNumber(leading)
    ));
  }
}
