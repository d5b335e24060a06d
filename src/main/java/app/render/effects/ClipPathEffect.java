/*
 * Fills the outline converted from the clip figure group with the tint from ShapeEffect, then
 * disposes the converted path.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.imaging.FigureGroup;
import doc.render.convert.PageConverter;

public class ClipPathEffect extends ShapeEffect {
  private FigureGroup clip;

  @Override
  protected final void drawTo(GraphicsContext gc, AbstractPaint tint) {
    GlyphPath path = PageConverter.convertPage(this.clip);
    try {
      gc.fillPath(tint, path);
    } finally {
      // A null path from convertPage is left alone. A non-null path is disposed even when fillPath
      // throws.
      if (path != null) {
        path.dispose();
      }
    }
  }

  public void setClip(FigureGroup clip) {
    this.clip = clip;
  }

  public FigureGroup getClip() {
    return this.clip;
  }
}
