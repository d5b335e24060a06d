/*
 * A plain holder that pairs a rectangle with a short mode value and has no behaviour.
 */
package app.canvas;

import java.awt.Rectangle;

final class ClipSpec
{
  Rectangle bounds;
  short mode;
}
