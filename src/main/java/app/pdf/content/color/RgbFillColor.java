/*
 * rg command that sets an RGB fill colour from three components, appended as R, G and B.
 */
package app.pdf.content.color;

import app.convert.ArgumentOutOfRangeException;
import app.pdf.content.ContentOperators;
import app.pdf.objects2.PdfObjectFactory;
import app.script.command.PdfEntry;

public class RgbFillColor extends ColorOperator
{
  public RgbFillColor()
  {
    super(ContentOperators.SET_RGB_FILL);
  }

  public RgbFillColor(double red, double green, double blue)
  {
    this();
    // Each component must lie in [0, 1] inclusive. Both 0 and 1 pass, while green 1.2 or blue
    // -0.1, for example, throws before any entry is added.
    if ((red > 1 || red < 0) || (green > 1 || green < 0) || (blue > 1 || blue < 0))
    {
      throw new ArgumentOutOfRangeException("component", "Arguments should lies in interval [0, 1]");
    }

    this.addParameter(new PdfEntry("R", PdfObjectFactory.createDoubleNumber(red)));
    this.addParameter(new PdfEntry("G", PdfObjectFactory.createDoubleNumber(green)));
    this.addParameter(new PdfEntry("B", PdfObjectFactory.createDoubleNumber(blue)));
  }

}
