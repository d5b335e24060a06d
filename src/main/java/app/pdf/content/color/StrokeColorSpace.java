/*
 * CS command that chooses the stroke colour space; its Named argument becomes the Name parameter.
 */
package app.pdf.content.color;

import app.pdf.content.ContentOperators;
import a.a.a.v5.pdfobject.Named;

public class StrokeColorSpace extends ColorSpaceOperator
{
  public StrokeColorSpace()
  {
    super(ContentOperators.SET_STROKE_COLOR_SPACE);
  }

  public StrokeColorSpace(Named colorSpaceName)
  {
    super(colorSpaceName, ContentOperators.SET_STROKE_COLOR_SPACE);
  }
}
