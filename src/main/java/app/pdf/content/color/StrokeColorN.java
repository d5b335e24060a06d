/*
 * SCN command that sets the stroke colour. A component collection becomes parameters c0, c1 and
 * onward; without one there are none.
 */
package app.pdf.content.color;

import app.collections3.ICollection;
import app.pdf.content.ContentOperators;

public class StrokeColorN extends ColorOperator
{
  @SuppressWarnings("rawtypes")
  public StrokeColorN()
  {
    super(ContentOperators.SET_STROKE_COLOR_N);
  }

  @SuppressWarnings({"rawtypes"})
  public StrokeColorN(ICollection colorComponents)
  {
    super(colorComponents, ContentOperators.SET_STROKE_COLOR_N);
  }
}
