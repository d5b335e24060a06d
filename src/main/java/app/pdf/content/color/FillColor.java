/*
 * sc command that sets the fill colour. With a collection, the components become parameters c0, c1
 * and onward.
 */
package app.pdf.content.color;

import app.collections3.ICollection;
import app.pdf.content.ContentOperators;

public class FillColor extends ColorOperator
{
  @SuppressWarnings({"rawtypes"})
  public FillColor()
  {
    super(ContentOperators.SET_FILL_COLOR);
  }

  @SuppressWarnings({"rawtypes"})
  public FillColor(ICollection colorComponents)
  {
    super(colorComponents, ContentOperators.SET_FILL_COLOR);
  }

}
