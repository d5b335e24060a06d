/*
 * Converts SVG length strings such as 12px, 2in or 50% into user-space floats. A trailing
 * two-letter unit or a percent sign is split off, the number is parsed with en-US rules, and
 * absolute units are scaled by DPI factors taken once at construction. Results for non-percent
 * lengths are cached by their text. Percentages are then scaled by a viewport size chosen by
 * attribute name, and setFontSize and setViewportSize supply the fallback size used when the
 * caller passes an empty one.
 */
package app.path.arc;
import app.core.lib.runtime.compat.system.array.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class LengthResolver
{
  /**
   * Position in this table drives the switch in resolveLength: 0 is no unit, 1 is px, and so on up
   * to 9 for pc.
   */
  private static final a.a.a.x5.b.a.convert.StringIndexMap units = new a.a.a.x5.b.a.convert.StringIndexMap("", "px", "pt", "em", "ex", "%", "in", "cm", "mm", "pc");
  /**
   * Keyed by the length text alone, so the first result stored for a string is returned for every
   * later attribute and node.
   */
  private final a.a.a.x5.collections.HashDictionary<String, Float> cache = new a.a.a.x5.collections.HashDictionary<String, Float>();
  private final List<String> horizontalAttrs = Arrays.asList("x", "width");
  private final List<String> verticalAttrs = Arrays.asList("y", "height");
  private final List<String> diagonalAttrs = Collections.singletonList("xy");
  private float fontSize = 0f;
  /**
   * Every derived factor divides the same DPI. With 96 dpi, one point is 96/72 = 1.333, one
   * centimetre is 96/2.54 = 37.8 and one millimetre is 96/25.4 = 3.78.
   */
  private float dpi = ViewportSize.computeDpi();
  private float dpcm = ViewportSize.computeDpi() / 2.54f;
  private float dpmm = ViewportSize.computeDpi() / 2.54f / 10;
  private float dpPica = ViewportSize.computeDpi() / 6f;
  private float dpPoint = ViewportSize.computeDpi() / 72f;
  private float viewportSize = 0f;

  public final float getFontSize()
  {
    return this.fontSize;
  }

  /**
   * With 25 percent of a rect 200 wide, the result is 200 / 100 * 25 = 50.
   */
  static float percentOfReference(final a.a.a.x5.b.a.paint.FloatRect reference, final float percent, final boolean isVertical)
  {
    final float referenceLength = isVertical ? reference.getHeight() : reference.getWidth();
    return referenceLength / 100f * percent;
  }
  
  /**
   * An empty size makes resolveLength fall back to the fontSize and viewportSize fields.
   */
  final float resolve(final String length, final String attribute, final app.svg.style.StyledNode n)
  {
    return this.resolveLength(length, attribute, n, a.a.a.x5.b.a.paint.FloatSize.EMPTY.copy());
  }

  final float resolveLength(final String length, final String attribute, final app.svg.style.StyledNode n, a.a.a.x5.b.a.paint.FloatSize viewportSize)
  {
    // The en-US locale makes a dot the decimal separator whatever the default locale is.
    final a.a.a.x5.b.a.calendar.Locale2 ci = new a.a.a.x5.b.a.calendar.Locale2("en-US");
    try
    {
      if (this.cache.containsKey(length))
      {
        return this.cache.get(length);
      }
      else
      {
        boolean calculate = false;
        float result = 0;
        String resultUnit = app.core.lib.runtime.compat.system.array.StringUtil.EMPTY;
        String crop = length;
        // Strings shorter than three characters never get a unit split off. If the last two
        // characters, with dots trimmed, do not parse as a number, they become the unit: 12px
        // splits into 12 and px, while 1.5 has the tail .5, which parses, so it keeps no unit.
        if (crop.length() >= 3)
        {
          final String tail = app.core.lib.runtime.compat.system.array.StringUtil.substringRange(length, length.length() - 2, 2);
          final float[] tmp = new float[] {0};
          if (!a.a.a.x5.b.a.array.FloatOps.tryParse(app.core.lib.runtime.compat.system.array.StringUtil.trimChars(tail, '.'), tmp))
          {
            resultUnit = app.core.lib.runtime.compat.system.array.StringUtil.substringRange(length, length.length() - 2, 2);
            crop = app.core.lib.runtime.compat.system.array.StringUtil.substringRange(length, 0, length.length() - 2);
          }
        }
        // This runs after the two-character check and overrides it: 100% first splits into 10 and
        // 0%, then here becomes 100 and %.
        if (length.endsWith("%"))
        {
          resultUnit = app.core.lib.runtime.compat.system.array.StringUtil.substringRange(length, length.length() - 1, 1);
          crop = app.core.lib.runtime.compat.system.array.StringUtil.substringRange(length, 0, length.length() - 1);
        }
        result = a.a.a.x5.b.a.array.ConvertUtil.parseSingle(crop, ci);
        switch (LengthResolver.units.indexOf(resultUnit))
        {
        case 0:
          {
            calculate = true;
            break;
          }
        case 2:
          {
            calculate = true;
            result = result * this.dpPoint;
            break;
          }
        case 3:
          {
            calculate = true;
            // em multiplies by the node's own font-size, resolved recursively. The factor is 1
            // when resolving font-size itself, when there is no node, or when the node has no
            // font-size attribute.
            result = result * ("font-size".equals(attribute) || n == null || !n.attributes
                .containsKey("font-size") ? 1f : this
                .resolve(n.attributes.getValue("font-size").toString(), "font-size", n));
            break;
          }
        case 4:
          {
            calculate = true;
            result = result / 4.30554f;
            break;
          }
        case 5:
          {
            // Percentages are never cached. For font-size the number becomes that share of
            // DEFAULT_FONT_SIZE.
            if ("font-size".equals(attribute))
            {
              result *= (SvgNodeRenderer.DEFAULT_FONT_SIZE / 100f);
            }
            calculate = false;
            break;
          }
        case 6:
          {
            calculate = true;
            result = result * this.dpi;
            break;
          }
        case 7:
          {
            calculate = true;
            result = result * this.dpcm;
            break;
          }
        case 8:
          {
            calculate = true;
            result = result * this.dpmm;
            break;
          }
        case 9:
          {
            calculate = true;
            result = result * this.dpPica;
            break;
          }
        // px and any unit outside the table keep the parsed number unchanged.
        default:
          {
            calculate = true;
            break;
          }
        }
        if (calculate)
        {
          this.cache.add(length, result);
        }
        viewportSize = viewportSize.isEmpty() ? new a.a.a.x5.b.a.paint.FloatSize(
            this.fontSize, this.viewportSize) : viewportSize;
        // The axis comes from the attribute: x and width use the width, y and height use the
        // height, and xy uses the diagonal divided by the square root of 2. For a 300 by 400
        // viewport, 50% of xy is 0.5 * 500 / 1.414 = 176.8. Any other attribute keeps the raw
        // percent number.
        if (length.endsWith("%"))
        {
          if (this.horizontalAttrs.contains(attribute))
          {
            result *= viewportSize.getWidth() / 100f;
          }
          if (this.verticalAttrs.contains(attribute))
          {
            result *= viewportSize.getHeight() / 100f;
          }
          if (this.diagonalAttrs.contains(attribute))
          {
            final float diagonal = (float)((a.a.a.x5.b.a.array.MathOps.sqrt(viewportSize.getWidth() * viewportSize
                .getWidth() + viewportSize.getHeight() * viewportSize.getHeight())) / a.a.a.x5.b.a.array.MathOps.sqrt(2d));
            result *= diagonal / 100f;
          }
        }
        return result;
      }
    }
    catch (final RuntimeException e)
    {
      // Any runtime failure, such as an unparseable number, resolves to 0.
      return 0;
    }
  }

  public final void setFontSize(final float fontSize)
  {
    this.fontSize = fontSize;
  }

  public final float getViewportSize()
  {
    return this.viewportSize;
  }

  public final void setViewportSize(final float viewportSize)
  {
    this.viewportSize = viewportSize;
  }
}
