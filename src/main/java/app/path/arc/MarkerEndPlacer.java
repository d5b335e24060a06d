/*
 * Places the single end marker at the last path point for the marker-end attribute, writing into
 * the first transform only.
 */
package app.path.arc;

/**
 * <p>Placer for the end marker.
 * </p>
 */
final class MarkerEndPlacer
    extends MarkerBase
{
  @Override
  protected final void placeMarker(
      final a.a.a.x5.b.a.paint.FloatPoint[] pathPoints,
      final float refX, final float refY,
      final app.collections4.ObjectList<app.draw.style.Transform> tms, float orient, final boolean orientAuto, final float strokeWidth)
  {
    final app.draw.style.Transform currentCache = tms.get(0);

    // start is the last point and end the one before it, so the auto angle follows the final
    // segment. From (0,0) to (10,10) that is atan2(10,10) = 45 degrees. applyMarkers ensures at
    // least two points exist.
    final a.a.a.x5.b.a.paint.FloatPoint start = pathPoints[pathPoints.length - 1].copy();
    final a.a.a.x5.b.a.paint.FloatPoint end = pathPoints[pathPoints.length - 2].copy();
    if (orientAuto)
    {
      orient = (float)(        a.a.a.x5.b.a.array.MathOps.atan2( (start.getY() - end.getY()), start.getX() - end.getX() ) * 180 / Math.PI);
    }
    // Order matters: move to the point, rotate, scale, then shift by the negated reference point.
    currentCache.translate(start.getX(), start.getY());
    currentCache.rotate(orient);
    currentCache.scale(strokeWidth, strokeWidth);
    currentCache.translate(refX, refY);
  }

  @Override
  protected final String getAttributeName()
  {
    return "marker-end";
  }
}
