/*
 * Builds the k command that sets a CMYK fill colour. The four-value constructor first runs the
 * bare constructor to set the name, then appends entries C, M, Y and K in that order, each as a
 * double number object.
 */
package app.pdf.content.color;

import app.pdf.content.ContentOperators;
import app.pdf.objects2.PdfObjectFactory;
import app.script.command.PdfEntry;

public class CmykFillColor extends ColorOperator
{

  public CmykFillColor()
  {
    super(ContentOperators.SET_CMYK_FILL);
  }

  public CmykFillColor(double c, double m, double y, double k)
  {
    this();
    this.addParameter(new PdfEntry("C", PdfObjectFactory.createDoubleNumber(c)));
    this.addParameter(new PdfEntry("M", PdfObjectFactory.createDoubleNumber(m)));
    this.addParameter(new PdfEntry("Y", PdfObjectFactory.createDoubleNumber(y)));
    this.addParameter(new PdfEntry("K", PdfObjectFactory.createDoubleNumber(k)));
  }
}
