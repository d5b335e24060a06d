/*
 * Fills a closed curve through the stored vertices with the tint from ShapeEffect, passing the
 * vertex count and width as fillClosedCurve's last two arguments.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.FloatPoint;
import doc.render.convert.PointConverter;

public class PolygonEffect extends ShapeEffect {
  private FloatPoint[] vertices;
  /**
   * Stored apart from the array, so nothing here keeps it equal to vertices.length. Both this
   * count and width start at zero.
   */
  private int vertexCount;
  private float width;

  @Override
  protected final void drawTo(GraphicsContext gc, AbstractPaint tint) {
    gc.fillClosedCurve(
        tint,
        PointConverter.toPoints(this.getVertices()),
        this.vertexCount,
        this.width);
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public void setVertices(FloatPoint[] vertices) {
    this.vertices = vertices;
  }

  /**
   * Returns the value stored by setWidth. The getter's name differs from the setter's.
   */
  public float getLineWidth() {
    return this.width;
  }

  public void setVertexCount(int vertexCount) {
    this.vertexCount = vertexCount;
  }

  public int getVertexCount() {
    return this.vertexCount;
  }

  public FloatPoint[] getVertices() {
    return this.vertices;
  }
}
