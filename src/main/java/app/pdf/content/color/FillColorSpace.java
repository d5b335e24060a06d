/*
 * cs command that chooses the fill colour space; its Named argument becomes the Name parameter.
 */
package app.pdf.content.color;

import app.pdf.content.ContentOperators;
import a.a.a.v5.pdfobject.Named;

public class FillColorSpace extends ColorSpaceOperator
{
  public FillColorSpace()
  {
    super(ContentOperators.SET_FILL_COLOR_SPACE);
  }

  public FillColorSpace(Named colorSpaceName)
  {
    super(colorSpaceName, ContentOperators.SET_FILL_COLOR_SPACE);
  }
}
