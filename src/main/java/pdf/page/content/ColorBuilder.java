/*
 * Chainable colour setters that take shading functions or colour spaces, with toPage leading back
 * to the page builder.
 */
package pdf.page.content;

import app.color.colorspace.ColorSpace2;
import app.pdf.shading.FunctionBase;

public interface ColorBuilder {
  PageBuilder toPage();

  ColorBuilder setFillColor(FunctionBase value);

  ColorBuilder setFontFlags(ColorSpace2 space);

  ColorBuilder setRenderMode(ColorSpace2 space);

  ColorBuilder setStrokeColor(FunctionBase value);
}
