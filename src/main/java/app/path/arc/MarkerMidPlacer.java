/*
 * Places one mid marker on every interior vertex of a path for the marker-mid attribute.
 * prepareSegments runs first and adds containers, so that together with the one MarkerBase already
 * made there is one transform per interior point. placeMarker then fills transform index - 1 for
 * the vertex at index.
 */
package app.path.arc;
import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * <p>Placer for the mid marker.
 * </p>
 */
final class MarkerMidPlacer
    extends MarkerBase
{
  @Override
  protected final void prepareSegments(
      final a.a.a.x5.b.a.scene.ContainerElement c,
      final a.a.a.x5.b.a.paint.FloatPoint[] pathPoints,
      final app.collections4.ObjectList<a.a.a.x5.b.a.scene.ContainerElement>[] cNodes,
      final app.collections4.ObjectList<app.draw.style.Transform>[] tms)
  {

    // Adds pathLength - 3 containers to c. A 5-point path has 3 interior points: 1 existing
    // container plus 2 new ones. Paths of three points or fewer add none.
    final int pathLength = pathPoints.length;
    if (pathLength > 3)
    {
      // internal segments, except first and last one
      for (int index = 0; index < pathLength - 3; index++)
      {
        final a.a.a.x5.b.a.scene.ContainerElement cn
            = new a.a.a.x5.b.a.scene.ContainerElement();
        cn.setCache(new app.draw.style.Transform());
        cNodes[0].add(cn);
        tms[0].add(cn.getCache());
        c.addChild(cn);
      }
    }
  }

  @Override
  protected final void placeMarker(
      final a.a.a.x5.b.a.paint.FloatPoint[] pathPoints,
      final float refX, final float refY,
      final app.collections4.ObjectList<app.draw.style.Transform> tms, float orient, final boolean orientAuto, final float strokeWidth)
  {

    final int pathLength = pathPoints.length;
    final int tmsCount = tms.size();
    // A two-point path reaches here from applyMarkers and raises ArgumentException. So does a
    // transform list shorter than the number of interior points.
    if (pathLength < 3)
    {
      throw new app.convert.ArgumentException("Invalid count of path points. "
          + "Must be at least 3 points.");
    }
    else if (tmsCount < pathLength - 2)
    {
      throw new app.convert.ArgumentException(
          app.core.lib.runtime.compat.system.array.StringUtil.formatMessage(
          "Invalid count of transform matrices. "
              + "The count of transform matrices must be equal to {0}.",
              pathLength - 2));
    }

    // Mid markers go on every interior point of the path
    for (int index = 1; index <= pathLength - 2; index++)
    {
      final app.draw.style.Transform transform = tms.get(index - 1);

      final a.a.a.x5.b.a.paint.FloatPoint prev = pathPoints[index - 1];
      final a.a.a.x5.b.a.paint.FloatPoint current = pathPoints[index];
      final a.a.a.x5.b.a.paint.FloatPoint next = pathPoints[index + 1];

      // Auto orientation bisects the angles of the incoming and outgoing segments. When they
      // straddle the ±180 seam, the plain average points backwards, so 180 is added. For example,
      // incoming 170 and outgoing -170 average 0 and differ by 340, which gives 180.
      if (orientAuto)
      {
        final float nextAtan2 = (float)(
            a.a.a.x5.b.a.array.MathOps.atan2((next.getY() - current.getY()), next.getX() - current.getX()) * 180 / Math.PI);
        final float currentAtan2 = (float)(
            a.a.a.x5.b.a.array.MathOps.atan2((current.getY() - prev.getY()), current.getX() - prev.getX()) * 180 / Math.PI);
        orient = (nextAtan2 + currentAtan2) * 0.5f;
        if (Math.abs(nextAtan2 - currentAtan2) > 180)
        {
          orient += 180;
        }
      }

      transform.translate(current.getX(), current.getY());
      transform.rotate(orient);
      transform.scale(strokeWidth, strokeWidth);
      transform.translate(refX, refY);
    }
  }

  @Override
  protected final String getAttributeName()
  {
    return "marker-mid";
  }
}
