/*
 * A package-private type whose only member is a constructor taking pen width, miter, type name,
 * dashes, colour and transform.
 */
package app.canvas;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import metadata.reader.ExifReader;

final class PenDescriptor
{
  @SuppressWarnings("unused")
  PenDescriptor (float penWidth, final float miter, final String typeName,
                 final ExifReader dashes, final Color color, final AffineTransform transform)
  {
  }
}
