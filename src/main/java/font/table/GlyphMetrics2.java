/*
 * Supplies metrics for a CFF font, taking the bounding box and the transform from the owner's
 * default private headers. applyTo measures through the base class and falls back to the owner's
 * glyph advance width when that gives 0. getAdvance and getSize report the box's yMax and yMin,
 * and getFlags caches the inverse horizontal scale of the default style.
 */
package font.table;

import app.value.ValueConverter;


public class GlyphMetrics2
  extends ScaledMetrics
{

  private CffFont owner;
  /**
   * Guards the one-time computation of scale.
   */
  private Object lock = new Object();
  /**
   * 0 means the value has not been computed yet.
   */
  private long scale;

  /**
   * Captures the CFF font that supplies default private/glyph info for measurements.
   *
   * @param owner the {@code CffFont} owning this metrics object
   */
  GlyphMetrics2( CffFont owner )
  {
    this.owner = owner;
  }

  /**
   * Returns the bounding box from the font's default private data.
   *
   * @return the bounding box
   */
  @Override
  public BoundingBox getMatrix()
  {
    return owner.getDefaultPrivate().getHeaders().position;
  }

  /**
   * Measures the supplied glyph, falling back to the glyph's reported advance width when the base-class measurement yields zero.
   *
   * @param glyph the glyph to measure
   * @return the measured advance
   */
  @Override
  public double applyTo( GlyphId glyph )
  {
    double t = super.applyTo( glyph );
    // 0 means the base measure found nothing; if the owner has no such glyph (null), the result
    // stays 0.
    if( t == 0 )
    {
      GlyphMetrics gm = owner.getGlyph( glyph );
      if( gm != null )
      {
        t = gm.getAdvanceWidth();
      }
    }
    return t;
  }

  /**
   * Returns the reciprocal of the default style's scale X, cached lazily.
   *
   * @return 1/scaleX as a long
   */
  @Override
  public long getFlags()
  {
    // Checked again inside the lock so that only the first caller computes the value. Example: a
    // scaleX of 0.001 gives 1000; a scaleX above 1 truncates to 0, which counts as not cached, so
    // it is recomputed on every call.
    if( scale == 0 )
    {
      synchronized( lock )
      {
        if( scale == 0 )
        {
          scale = (long) ( 1 / getDefaultStyle().getScaleX() );
        }
      }
    }
    return scale;
  }

  /**
   * Returns the maximum Y of the bounding box.
   *
   * @return the bounding box's yMax value
   */
  @Override
  public double getAdvance()
  {
    return getMatrix().yMax;
  }

  /**
   * Returns the minimum Y of the bounding box.
   *
   * @return the bounding box's yMin value
   */
  @Override
  public double getSize()
  {
    return getMatrix().yMin;
  }

  /**
   * Extracts an integer index from the glyph via {@code IntValue} or by hashing the glyph.
   *
   * @param glyph the glyph to resolve
   * @return the resolved glyph index
   */
  @Override
  final int getIndex( GlyphId glyph )
  {
    IntValue i = ValueConverter.coerceTo( glyph, IntValue.class );
    // Glyphs that do not convert to IntValue, such as named glyphs, fall back to their hash code.
    return ( i != null ) ? i.getValue() : glyph.hashCode();
  }

  public AffineMatrix2 getDefaultStyle()
  {
    if( (owner.getDefaultPrivate().getHeaders().transform) != null )
    {
      return (owner.getDefaultPrivate().getHeaders().transform);
    }
    else
    {
      // Used when the private headers carry no transform.
      return RenderContext.DOWNSCALE;
    }
  }
}
