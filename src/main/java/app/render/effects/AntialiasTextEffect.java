/*
 * Draws the inherited text as a filled outline rather than through a string call. The matched
 * font, the inherited rectangle and a string format are used to build a glyph path, and that path
 * is filled with the tint from ShapeEffect. The path is disposed in an inner finally block and the
 * font in an outer one, so the path goes first and both are released even when layout or filling
 * throws.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.pdf.graph.SignatureUtil;
import app.core.lib.imaging.render.graphics.convert.RectConverter;
import font.cache.FontManager;
import java.awt.RenderingHints;

public class AntialiasTextEffect extends TextEffect {
  @Override
  protected final void drawTo(GraphicsContext gc, AbstractPaint tint) {
    FontSpec font = FontManager.matchFont(getFont());
    try {
      FloatRect rect = RectConverter.toFloatRect(getMatrix());
      a.a.a.x5.b.a.paint.StringFormat nativeFormat =
          SignatureUtil.createAction(getFontContext());
      // When createAction yields null for the inherited format, a typographic format with two
      // extra flag bits ORed in is used instead, so addTextInBounds never receives a null format.
      if (nativeFormat == null) {
        // Fall back to a typographic format with extra flags set
        nativeFormat = new a.a.a.x5.b.a.paint.StringFormat(a.a.a.x5.b.a.paint.StringFormat.createTypographic());
        nativeFormat.setFormatFlags(nativeFormat.getFormatFlags() | 0x4 | 0x800);
      }
      // Page unit, smoothing, pixel offset and fractional metrics are set on the context before
      // the path is built, and this method does not restore them afterwards.
      gc.setPageUnit(2);
      gc.setSmoothingMode(2);
      gc.setPixelOffsetMode(2);
      gc.getGraphics2D().setRenderingHint(
          RenderingHints.KEY_FRACTIONALMETRICS,
          RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      GlyphPath path = new GlyphPath();
      try {
        path.addTextInBounds(
            getText(),
            font.getFamily(),
            font.getStyle(),
            font.getSize(),
            rect,
            nativeFormat);
        gc.fillPath(tint, path);
      } finally {
        path.dispose();
      }
    } finally {
      font.dispose();
    }
  }
}
