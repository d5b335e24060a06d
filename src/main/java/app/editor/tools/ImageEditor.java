/*
 * Builds a tree of container nodes while a path is painted and holds the current fill, outline,
 * text-metrics and paint settings, which the painting reads back through the overridden getters.
 * initLayer adds a new container under the current node and makes it current, and refreshLayer
 * steps back up to its parent, so the two are called in pairs. addSegment adds transforms to the
 * current container, and applyState attaches a text group carrying the held fill and outline.
 */
package app.editor.tools;

import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.StopsBrush;
import app.draw.style.StrokeBrush;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.font.FontFace;
import app.engine.drawing.ConvertUtil;
import app.engine.drawing.PathPainter;
import app.engine.drawing.ColorTransformCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.TextGroup;

/**
 * Cdr specific implementation of {@link PathPainter} which builds nested
 * containers while painting and keeps the fill, stroke, text and paint
 * settings that are handed to the painted objects.
 */
public class ImageEditor extends PathPainter {

  private Brush outline;

  private DashedStroke fill;

  private TextMetrics brush;

  private Color2 stroke;

  public ImageEditor() {
    super(new ColorTransformCache());
    // The state holder is a PathTool with no config, so each transform it creates starts as a new,
    // empty one.
    state = new PathTool(null);
  }

  @Override
  public DashedStroke getFillPaint() {
    return fill;
  }

  @Override
  public Brush getStrokeInfo() {
    return outline;
  }

  @Override
  public TextMetrics getPathType() {
    return brush;
  }

  @Override
  public Color2 getPaintAttrs() {
    return stroke;
  }

  public final void initLayer(Transform createTransform) {
    ContainerElement cont = new ContainerElement();
    currentNode.addChild(cont);

    cont.setCache(createTransform);

    currentNode = cont;
  }

  public final void setFill(DashedStroke fill) {
    this.fill = fill;
  }

  public final void setOutline(Brush outline) {
    this.outline = outline;
  }

  public final void setStroke(Color2 stroke) {
    this.stroke = stroke;
  }

  public final void setBrush(TextMetrics brush) {
    // A null argument is replaced by default metrics of size 16, style 0 and a new font face, so
    // this field is not null after any call.
    this.brush = (brush == null)
        ? new TextMetrics(16.0f, ConvertUtil.toFontStyle(0), new FontFace()) : brush;
  }

  public final void addSegment(Transform segment) {
    if (segment == null) {
      return;
    }

    // A container starts without a transform, so the first segment gets an empty one to be
    // appended to.
    if (currentNode.getCache() == null) {
      currentNode.setCache(new Transform());
    }

    currentNode.getCache().append(segment);

    if (ValueConverter.isInstanceOfType(outline, StopsBrush.class)) {
      // Keeps only the A to D terms and zeroes the last two, so the outline effect gets the
      // segment without its offset.
      Transform worldPath
          = new Transform(segment.getA(), segment.getB(), segment.getC(), segment.getD(), 0.0f, 0.0f)
                .normalize();

      if (worldPath != null) {
        StrokeBrush outline = (StrokeBrush) this.outline;

        if (outline.getEffect() == null) {
          outline.setEffect(worldPath);
        } else {
          outline.getEffect().insert(worldPath, 1);
        }
      }
    }
  }

  public final void applyState(TextGroup text) {
    text.setFill(fill);
    text.setPaint(outline);
    currentNode.addChild(text);
  }

  public final void refreshLayer() {
    ContainerElement cl = ValueConverter.coerce(
        currentNode.getParent(), ContainerElement.class);

    if ((cl != null) && (cl != rootNode)) {
      currentNode = cl;
    }
  }

  @Override
  public DashedStroke getStrokePaint() {
    return fill;
  }

}
