/*
 * Draws the stored text in the stored rectangle, using a font matched from the stored descriptor
 * and the tint from ShapeEffect. The stored format is converted through createAction and passed
 * without the null fallback that AntialiasTextEffect applies. The matched font is disposed in a
 * finally block. AntialiasTextEffect overrides drawTo and reads these fields through the getters.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.FloatRect;
import app.imaging.FontDescriptor;
import app.imaging.StringFormat;
import app.pdf.graph.SignatureUtil;
import app.core.lib.imaging.render.graphics.convert.RectConverter;
import font.cache.FontManager;

public class TextEffect extends ShapeEffect {
  private FloatRect matrix = new FloatRect();
  private StringFormat fontContext;
  private FontDescriptor font;
  private String text;

  @Override
  protected void drawTo(GraphicsContext gc, AbstractPaint tint) {
    // This local variable shadows the descriptor field. The field is the input, and the local is
    // the matched result that must be disposed.
    FontSpec font = FontManager.matchFont(this.font);
    try {
      a.a.a.x5.b.a.paint.FloatRect rect = RectConverter.toFloatRect(this.matrix);
      a.a.a.x5.b.a.paint.StringFormat nativeFormat =
          SignatureUtil.createAction(this.fontContext);
      gc.drawString(this.text, font, tint, rect, nativeFormat);
    } finally {
      font.dispose();
    }
  }

  public void setFont(FontDescriptor font) {
    this.font = font;
  }

  public void setMatrix(FloatRect value) {
    value.copyTo(this.matrix);
  }

  public void setFontContext(StringFormat fontContext) {
    this.fontContext = fontContext;
  }

  public void setText(String text) {
    this.text = text;
  }

  public StringFormat getFontContext() {
    return this.fontContext;
  }

  public String getText() {
    return this.text;
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }

  public FontDescriptor getFont() {
    return this.font;
  }
}
