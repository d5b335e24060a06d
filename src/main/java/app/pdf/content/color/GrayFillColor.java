/*
 * g command that sets a gray fill. The double constructor stores one entry named G, while the
 * collection constructor names the components c0 onward, so the same level is keyed differently
 * depending on the constructor.
 */
package app.pdf.content.color;

import app.collections3.ICollection;
import app.pdf.content.ContentOperators;
import app.pdf.objects2.PdfObjectFactory;
import app.script.command.PdfEntry;

public class GrayFillColor extends ColorOperator
{
  public GrayFillColor()
  {
    super(ContentOperators.SET_GRAY_FILL);
  }

  public GrayFillColor(double color)
  {
    this();
    this.addParameter(new PdfEntry("G", PdfObjectFactory.createDoubleNumber(color)));
  }

  @SuppressWarnings({"rawtypes"})
  public GrayFillColor(ICollection colorComponents)
  {
    super(colorComponents, ContentOperators.SET_GRAY_FILL);
  }
}
