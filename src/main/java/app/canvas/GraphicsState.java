/*
 * Mutable bundle of drawing settings that can be snapshotted and restored through clone. Defaults
 * come from the field initializers and the constructor, and the fields are package-visible so
 * other classes in the package read and write them directly.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Represents the complete graphics rendering state for an EMF (Enhanced Metafile) canvas.
 * This class maintains all properties and settings that affect how drawing operations
 * are rendered, including colors, transformations, clipping, and line attributes.
 */
final class GraphicsState implements Cloneable {

  int lineCap;
  int fillMode;
  Renderer lineStyle;
  PenBuilder fillStyle;
  FontState fontInfo;
  AffineTransform rotation;
  AffineTransform scaling;
  AffineTransform translation;
  Rectangle clipBounds;
  Rectangle viewBounds;
  Shape clipShape;
  Shape hitShape;
  Shape pathShape;
  GeneralPath path;
  int pathMode;
  int lineJoin;
  int textMode;
  int fontSize;
  int rotationAngle;
  int opacity;
  Color fillColor;
  Color strokeColor;
  boolean visible;
  float lineWidth;
  int arcDirection = 1;
  int charExtra;
  int mapMode = 1;
  int radius = 1;
  int rop2 = 13;
  int backgroundMode = 2;
  Point origin = new Point();
  int originX;
  int originY;
  Dimension windowExtent;
  Dimension viewportExtent;
  Shape pathRegion;

  /**
   * Constructs a new GraphicsState with default values.
   */
  GraphicsState() {
    // Together with the field initializers these set the starting state, e.g. black stroke, white
    // fill, line width 10, font size 13 and visible.
    path = null;
    lineCap = 1;
    pathMode = 1;
    lineJoin = 1;
    fillMode = 0;
    textMode = 0;
    fontSize = 13;
    rotationAngle = 0;
    opacity = 0;
    fillColor = Color.WHITE;
    strokeColor = Color.BLACK;
    visible = true;
    lineWidth = 10;
  }

  /**
   * Returns a flag indicating whether the current path should be filled.
   *
   * @return 1 if the path mode is path mode 2, 0 otherwise
   */
  public final int getFillFlag() {
    // Only pathMode 2 yields 1, so the default pathMode of 1 yields 0.
    return pathMode == 2 ? 1 : 0;
  }

  /**
   * Creates a clone of this object.
   * Deep-copies the path, the rotation and translation transforms
   * and the clip and view rectangles.
   *
   * @return a clone of this instance
   */
  @Override
  public final Object clone() {
    GraphicsState copy = null;
    try {
      // super.clone copies every field by reference, so only the objects replaced below are
      // independent; scaling, origin, the Shape fields, the style objects and the extents stay
      // shared with the original.
      copy = (GraphicsState) super.clone();
      if (copy.path != null) {
        copy.path = (GeneralPath) copy.path.clone();
      }
      if (copy.rotation != null) {
        copy.rotation = (AffineTransform) copy.rotation.clone();
      }
      if (copy.translation != null) {
        copy.translation = (AffineTransform) copy.translation.clone();
      }
      if (copy.clipBounds != null) {
        copy.clipBounds = (Rectangle) copy.clipBounds.clone();
      }
      if (copy.viewBounds != null) {
        copy.viewBounds = (Rectangle) copy.viewBounds.clone();
      }
    } catch (CloneNotSupportedException ex) {
    }
    // copy would be null only if super.clone threw, which cannot happen because the class
    // implements Cloneable.
    return copy;
  }
}
