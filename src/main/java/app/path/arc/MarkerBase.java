/*
 * Shared flow for the start, mid and end placers. applyMarkers reads the marker reference from the
 * node, looks up the marker element by id, and works out scale, orientation and units. It then
 * creates marker containers under the given container. Subclasses supply the attribute name and
 * placeMarker, which writes into each container's transform, and prepareSegments may add more
 * containers first. Finally each container is passed with the marker node to the callback, which
 * renders it.
 */
package app.path.arc;
import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * <p>Base helper class for placing markers (start, mid, end) on elements that support them.
 * </p>
 */
abstract class MarkerBase
{
  /**
   * <p>Get the marker attribute name for the specific implementation (start, mid, end).
   * </p>
   *
   * @return String representing the specific marker's attribute name
   */
  protected abstract String getAttributeName();

  /**
   * <p>Apply markers to the given node based on the specific implementation (start, mid, end).
   * </p>
   *
   * @param n               styled node
   * @param desc            element whose path points position the markers
   * @param container       container node used as a layer
   * @param viewportSize    size of the current viewport
   * @param elementRenderer renderer of the current element
   * @param lr              length resolver
   * @param cb              callback
   */
  final void applyMarkers(
      final app.svg.style.StyledNode n,
      final a.a.a.x5.b.a.scene.TextGroup desc,
      final a.a.a.x5.b.a.scene.ContainerElement container,
      final a.a.a.x5.b.a.paint.FloatSize viewportSize,
      final SvgRenderer elementRenderer,
      final LengthResolver lr,
      final xmp.core.handler.StreamHandler cb)
  {
    // A missing attribute, a value that is not a url reference, or an id the child renderer does
    // not know all return before anything is added to container.
    final Object markerAttr = n.attributes.getValue(this.getAttributeName());
    if (markerAttr == null)
    {
      return;
    }

    if (!SvgRenderer.isUrlRef((String)markerAttr))
    {
      return;
    }

    final String markerId = SvgRenderer.extractUrlId((String)markerAttr);
    if (!elementRenderer.getChildRenderer().getElementsById().containsKey(markerId))
    {
      return;
    }

    final app.svg.style.StyledNode marker = elementRenderer
        .getChildRenderer().getElementsById().get(markerId);

    final a.a.a.x5.b.a.calendar.Locale2 ci = a.a.a.x5.b.a.calendar.Locale2.getDefault();
    if (marker.attributes.containsKey("markerWidth"))
    {
      final float markerWidth = a.a.a.x5.b.a.array.ConvertUtil
          .parseSingle((String)marker.attributes.getValue("markerWidth"), ci);
    }

    if (marker.attributes.containsKey("markerHeight"))
    {
      final float markerHeight = a.a.a.x5.b.a.array.ConvertUtil
          .parseSingle((String)marker.attributes.getValue("markerHeight"), ci);
    }

    // stroke-width is resolved as an xy length, so a percentage follows the viewport diagonal.
    // Without the attribute the scale is 1.
    final float strokeWidth = n.attributes.containsKey("stroke-width")
        ? lr.resolve(
        app.core.lib.runtime.compat.system.array.StringUtil.trim(n.attributes.getValue("stroke-width").toString()),
            "xy", n) : 1;

    float orient = 0;
    boolean orientAuto = false;
    if (marker.attributes.containsKey("orient"))
    {
      final String orientString = (String)marker.attributes.getValue("orient");
      final float[] tmp = new float[] {0};
      // A parsable angle wins, and otherwise only the trimmed word auto turns on auto orientation.
      // orient takes whatever is in the slot, which stays 0 unless parseAngle wrote to it.
      if (!AngleParser.parseAngle(orientString, tmp))
      {
        orientAuto = "auto".equals(app.core.lib.runtime.compat.system.array.StringUtil.trim(orientString));
      }
      orient = tmp[0];
    }

    // A value of 0 keeps the stroke-width scale; any other parsed value makes the scale 1.
    int markerUnits = 0;
    if (marker.attributes.containsKey("markerUnits"))
    {
      final int[] markerUnitsWrap = new int[] {0};
      org.syvilor.style.StrokeUnitParser
          .parseStrokeUnits((String)marker.attributes.getValue("markerUnits"), markerUnitsWrap);
      markerUnits = markerUnitsWrap[0];
    }

    app.collections4.ObjectList<a.a.a.x5.b.a.scene.ContainerElement> cNodes = new app.collections4.ObjectList<a.a.a.x5.b.a.scene.ContainerElement>();
    app.collections4.ObjectList<app.draw.style.Transform> tms = new app.collections4.ObjectList<app.draw.style.Transform>();
    // One container always exists, so even an element with no usable path passes one untransformed
    // container to the callback.
    a.a.a.x5.b.a.scene.ContainerElement c = new a.a.a.x5.b.a.scene.ContainerElement();
    c.setCache(new app.draw.style.Transform());
    cNodes.add(c);
    tms.add(c.getCache());
    container.addChild(c);
    // Points come from visiting desc with a PathVisitor. At least two are needed to give a
    // direction, so a single point leaves the container untransformed.
    if (desc.getChildCount() > 0)
    {
      final app.visitors.PathVisitor bv = new app.visitors.PathVisitor();
      desc.accept(bv);

      final a.a.a.x5.b.a.paint.FloatPoint[] pathPoints = bv.getPath().getPoints();
      if (pathPoints.length > 1)
      {
        // Single-slot arrays act as out-parameters so prepareSegments can replace the lists. The
        // node list is read back, and the transform list is the one placeMarker fills.
        final app.collections4.ObjectList[] nodeLists = new app.collections4.ObjectList[] {cNodes};
        final app.collections4.ObjectList[] transformLists = new app.collections4.ObjectList[] {tms};
        this
            .prepareSegments(container, pathPoints, nodeLists, transformLists);
        cNodes = nodeLists[0];
        final app.collections4.ObjectList<app.draw.style.Transform> placedTransforms = transformLists[0];

        // refX and refY are negated before the call, so placers shift the marker by minus its
        // reference point. markerUnits chooses strokeWidth or 1 as the scale.
        this.placeMarker(pathPoints,
            -(marker.attributes.containsKey("refX")
                ? elementRenderer.getLengthResolver()
                .resolve(marker.attributes.getValue("refX").toString(), "x", marker) : 0),
            -(marker.attributes.containsKey("refY")
                ? elementRenderer.getLengthResolver()
                .resolve(marker.attributes.getValue("refY").toString(), "y", marker) : 0),
            placedTransforms, orient, orientAuto, markerUnits == 0 ? strokeWidth : 1f);
      }
    }

    if (cb != null)
    {
      final int nodesCount = cNodes.size();
      // The callback may replace vp[0]. Its size is copied into viewportSize after each call, so
      // the next container and the caller see it.
      final a.a.a.x5.b.a.paint.FloatSize[] vp = new a.a.a.x5.b.a.paint.FloatSize[] {viewportSize};
      for (int index = 0; index < nodesCount; index++)
      {
        cb.handle(marker, cNodes.get(index), a.a.a.x5.b.a.paint.IntSize.EMPTY, vp);
        vp[0].copyTo(viewportSize);
      }
    }
  }

  /**
   * <p>Place a marker in the correct place based on the marker type and the points of the existing path of the current element.
   * </p>
   *
   * @param pathPoints  points of the existing path of the current element
   * @param refX        negated reference X offset of the marker element
   * @param refY        negated reference Y offset of the marker element
   * @param transforms  all the {@link app.draw.style.Transform} available for the current element
   * @param orient      orient of the marker element
   * @param orientAuto  flag stating if the marker element is oriented automatically
   * @param strokeWidth scale applied to the marker
   */
  protected abstract void placeMarker(a.a.a.x5.b.a.paint.FloatPoint[] pathPoints,
                                      float refX, float refY, app.collections4.ObjectList<app.draw.style.Transform> transforms,
                                      float orient, boolean orientAuto, float strokeWidth);

  /**
   * <p>Adds further marker containers and their transforms before the markers are placed.
   * Does nothing by default.
   * </p>
   *
   * @param c          container the new marker containers are added to
   * @param pathPoints points of the existing path of the current element
   * @param cNodes     holder of the list of marker containers
   * @param tms        holder of the list of marker transforms
   */
  protected void prepareSegments(
      final a.a.a.x5.b.a.scene.ContainerElement c,
      final a.a.a.x5.b.a.paint.FloatPoint[] pathPoints,
      final app.collections4.ObjectList<a.a.a.x5.b.a.scene.ContainerElement>[] cNodes,
      final app.collections4.ObjectList<app.draw.style.Transform>[] tms)
  {
  }
}
