/*
 * Builds a pen from the stored stroke style and hands it to the subclass's drawTo, which does the
 * stroking. The style's shape becomes the pen's paint and its width the pen width. Eight more
 * properties are then copied setter by setter, followed by an optional dash pattern and optional
 * custom start and end caps. The pen is disposed whether drawTo returns or throws. The brush must
 * be set before rendering, because applyRaster dereferences it directly.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import app.imaging.RasterImageBase;
import app.imaging.StrokeStyle;
import app.pdf.graph.SignatureUtil;
import doc.render.convert.PageConverter;

public abstract class PaintEffect extends BaseEffect {
  private StrokeStyle brush;

  protected abstract void drawTo(GraphicsContext gc, Pen pen);

  @Override
  protected final void applyRaster(RasterImageBase dummy, Bitmap2 unused, GraphicsContext gc) {
    StrokeStyle source = this.brush;
    AbstractPaint paint = SignatureUtil.createAnnotation(source.getShape());
    Pen pen = new Pen(paint, source.getWidth());

    // The getters are mapped as written. For example, the dash style comes from getEndIndex, the
    // line join from getZOrder and the end cap from getLineJoin.
    pen.setAlignment(source.getStartIndex());
    pen.setDashCap(source.getBlendMode());
    pen.setUnitSize(source.getMiterLength());
    pen.setDashStyle(source.getEndIndex());
    pen.setLineJoin(source.getZOrder());
    pen.setMiterLimit(source.getMiterLimit());
    pen.setStartCap(source.getLineCap());
    pen.setEndCap(source.getLineJoin());

    // The pen gets its own copy of the dash pattern
    if (source.getDashPattern() != null && source.getDashPattern().length > 0) {
      // A null or zero-length pattern skips this block, so no dash pattern is set on the pen in
      // that case.
      int length = source.getDashPattern().length;
      float[] pattern = new float[length];
      System.arraycopy(source.getDashPattern(), 0, pattern, 0, length);
      pen.setDashPattern(pattern);
    }

    // When present, the stroke paint supplies the custom start cap. Its primary and secondary
    // figure groups are converted to paths and combined with its mode and weight.
    if (source.getStrokePaint() != null) {
      GlyphPath startPath = PageConverter.convertPage(source.getStrokePaint().primary());
      GlyphPath startLine = PageConverter.convertPage(source.getStrokePaint().secondary());
      pen.setCustomStartCap(
          new ShapeStyle(
              startPath,
              startLine,
              source.getStrokePaint().mode(),
              source.getStrokePaint().weight()));
    }

    // The fill paint supplies the custom end cap the same way, independently of whether a start
    // cap was set.
    if (source.getFillPaint() != null) {
      GlyphPath endPath = PageConverter.convertPage(source.getFillPaint().primary());
      GlyphPath endLine = PageConverter.convertPage(source.getFillPaint().secondary());
      pen.setCustomEndCap(
          new ShapeStyle(
              endPath,
              endLine,
              source.getFillPaint().mode(),
              source.getFillPaint().weight()));
    }

    // Disposal sits in finally, so the pen is released even when a subclass's drawing throws.
    try {
      drawTo(gc, pen);
    } finally {
      pen.dispose();
    }
  }

  public void setBrush(StrokeStyle brush) {
    this.brush = brush;
  }

  public StrokeStyle getBrush() {
    return this.brush;
  }
}
