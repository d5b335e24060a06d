package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.imaging.FigureGroup;
import doc.render.convert.PageConverter;

/**
 * Strokes the outline of clip with the pen.
 */
public class ClipEffect extends PaintEffect {
  private FigureGroup clip;

  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    GlyphPath path = PageConverter.convertPage(this.clip);
    try {
      gc.drawPath(pen, path);
    } finally {
      // The path is freed after stroking, even when drawPath throws. A null path is skipped.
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
