/*
 * G command that sets a gray stroke. A single double becomes an entry named G, a collection
 * becomes entries c0 onward, and the bare constructor leaves it without parameters.
 */
package app.pdf.content.color;

import app.collections3.ICollection;
import app.pdf.content.ContentOperators;
import app.pdf.objects2.PdfObjectFactory;
import app.script.command.PdfEntry;

public class GrayStrokeColor extends ColorOperator
{
  public GrayStrokeColor()
  {
    super(ContentOperators.SET_GRAY_STROKE);
  }

  public GrayStrokeColor(double color)
  {
    this();
    this.addParameter(new PdfEntry("G", PdfObjectFactory.createDoubleNumber(color)));
  }

  @SuppressWarnings({"rawtypes"})
  public GrayStrokeColor(ICollection colorComponents)
  {
    super(colorComponents, ContentOperators.SET_GRAY_STROKE);
  }

}
