/*
 * scn command that sets the fill colour. A component collection becomes parameters c0, c1 and
 * onward; without one there are none.
 */
package app.pdf.content.color;

import app.collections3.ICollection;
import app.pdf.content.ContentOperators;

public class FillColorN extends ColorOperator
{
  @SuppressWarnings("rawtypes")
  public FillColorN()
  {
    super(ContentOperators.SET_FILL_COLOR_N);
  }

  @SuppressWarnings({"rawtypes"})
  public FillColorN(ICollection colorComponents)
  {
    super(colorComponents, ContentOperators.SET_FILL_COLOR_N);
  }
}
