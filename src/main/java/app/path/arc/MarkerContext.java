/*
 * Mutable pair read during marker rendering: scale starts at 1, and style at a copy() of the
 * marker default colour.
 */
package app.path.arc;

/**
 * <p>Holds a scale and a style value used while rendering markers.
 * </p>
 *
 */
final class MarkerContext
{
  float scale = 1f;
  a.a.a.x5.b.a.paint.ColorValue style = a.a.a.x5.b.a.paint.ColorValue.getMarkerDefault().copy();
}
