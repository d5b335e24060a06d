/*
 * Fills a region built from the stored path geometry with the tint from ShapeEffect.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.PathGeometry;
import app.pdf.graph.SignatureUtil;

public class ImageEffect extends ShapeEffect {
  private PathGeometry paint;

  @Override
  protected final void drawTo(GraphicsContext gc, AbstractPaint tint) {
    // buildFunctionTree turns the geometry into the bounds source that fillRegion takes. A
    // non-null source is disposed afterwards, including when filling throws.
    BoundsSource source = SignatureUtil.buildFunctionTree(this.paint);
    try {
      gc.fillRegion(tint, source);
    } finally {
      if (source != null) {
        source.dispose();
      }
    }
  }

  public void setPaint(PathGeometry paint) {
    this.paint = paint;
  }

  public PathGeometry getPaint() {
    return this.paint;
  }
}
