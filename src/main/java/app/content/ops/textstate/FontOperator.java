/*
 * Creates a ContentOperators.SET_FONT command whose two parameters are a font name and a size, and
 * reads both back by their position.
 */
package app.content.ops.textstate;

import app.pdf.objects2.PdfObjectFactory;
import app.collections3.DoubleHashTable;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.NumberObject;

public class FontOperator extends AbstractCommand {
  private DoubleHashTable table = new DoubleHashTable();

  public FontOperator() {
    super(ContentOperators.SET_FONT, false);
  }

  public FontOperator(String fontRef, double fontSize) {
    // The font name is added before the size, and getFontName and getFontSize depend on that
    // order.
    this();
    addParameter(new PdfEntry(
        "font",
        PdfObjectFactory.createNameFrom(fontRef)
    ));
    addParameter(new PdfEntry(
        "size",
        PdfObjectFactory.createDoubleNumber(fontSize)
    ));
  }

  public String getFontName() {
    // Casts parameter 0 to Named, so it works only when that slot holds a name, as the
    // two-argument constructor arranges.
    return ((Named) getParameter(0).getValue()).getName();
  }

  public double getFontSize() {
    // Reads parameter 1 as a NumberObject and returns the stored size through getRealValue.
    return ((NumberObject) getParameter(1).getValue()).getRealValue();
  }
}
