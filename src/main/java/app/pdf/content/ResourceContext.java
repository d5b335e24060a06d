/*
 * Builds a rotation-plus-translation matrix for an angle and box size, and picks the resource
 * dictionary in force at the current point of a content stream.
 */
package app.pdf.content;

import app.collections.ObjectStack;
import app.stream.ParseUtils;
import pdf.page.content.ResourceDictionary;

public class ResourceContext
{
  public static double[] rotationMatrix(double angle, float width, float height)
  {
    // The int cast drops any fraction before normalizing, and the switch below adds a translation
    // only for exact quarter turns.
    angle = ParseUtils.normalizeAngle((int) angle);
    final double rad = Math.PI * angle / 180;
    int aa = (int) angle;
    float tx, ty;
    final float a = (float) Math.cos(rad);
    final float b = -(float) Math.sin(rad);
    final float c = (float) Math.sin(rad);
    final float d = (float) Math.cos(rad);

    // For angle 90 and width 612, the result is about {0, -1, 1, 0, 0, 612}. Any angle other than
    // 0, 90, 180 or 270 gets tx and ty of 0.
    switch (aa)
    {
      case 0:
        tx = 0;
        ty = 0;
        break;
      case 90:
        tx = 0;
        ty = width;
        break;
      case 180:
        tx = width;
        ty = height;
        break;
      case 270:
        tx = height;
        ty = 0;
        break;
      default:
        tx = 0;
        ty = 0;
      }

    return new double[] {a, b, c, d, tx, ty};
  }

  private ObjectStack resourceStack;
  /// <summary>
  /// Returns the current active ResourceDictionary of the Page in the contentstream.
  /// </summary>
  public ResourceDictionary getResources()
  {
    // Lookup order is the entry peeked from a non-null, non-empty resourceStack, then
    // pageResources, then defaultResources. defaultResources is returned even when it is null.
    if (resourceStack != null && resourceStack.size() > 0)
      return (ResourceDictionary) resourceStack.peek();
    else if (pageResources != null)
      return this.pageResources;
    else
      return this.defaultResources;
  }

  private ResourceDictionary pageResources;
  private ResourceDictionary defaultResources;
}
