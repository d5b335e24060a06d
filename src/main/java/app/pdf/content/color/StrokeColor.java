/*
 * SC command that sets the stroke colour. A component collection becomes parameters c0, c1 and
 * onward.
 */
package app.pdf.content.color;

import app.collections3.ICollection;
import app.pdf.content.ContentOperators;

public class StrokeColor extends ColorOperator
{
  @SuppressWarnings({"rawtypes"})
  public StrokeColor()
  {
    super(ContentOperators.SET_STROKE_COLOR);
  }

  @SuppressWarnings({"rawtypes"})
  public StrokeColor(ICollection colorComponents)
  {
    super(colorComponents, ContentOperators.SET_STROKE_COLOR);
  }
}
