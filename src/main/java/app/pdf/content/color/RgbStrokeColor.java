/*
 * RG command that sets an RGB stroke colour. The three-value constructor sets the name, then
 * appends R, G and B as double numbers, storing the values as given.
 */
package app.pdf.content.color;

import app.pdf.content.ContentOperators;
import app.pdf.objects2.PdfObjectFactory;
import app.script.command.PdfEntry;

public class RgbStrokeColor extends ColorOperator
{
  public RgbStrokeColor()
  {
    super(ContentOperators.SET_RGB_STROKE);
  }

  public RgbStrokeColor(double red, double green, double blue)
  {
    this();

    this.addParameter(new PdfEntry("R", PdfObjectFactory.createDoubleNumber(red)));
    this.addParameter(new PdfEntry("G", PdfObjectFactory.createDoubleNumber(green)));
    this.addParameter(new PdfEntry("B", PdfObjectFactory.createDoubleNumber(blue)));
  }
}
