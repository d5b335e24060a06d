/*
 * Holds mutable image coding parameters, filled either through setters or copied from PngOptions.
 * colorSpace carries the PNG colour type, and together with bitDepth it drives the derived sizes
 * from getComponentCount, getRowBytes and getBytesPerLine. Several setters under PngImage names
 * forward to the generic setters, so both names change the same field.
 */
package j2k.header;

import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.chart.settings.PngOptions;
import app.imaging.Color2;
import app.imaging.PathSegments;
import app.rdf.RdfDocument;

public class CodingParams
{
  private String name = StringUtil.EMPTY;
  private int layers;
  private int width;
  private byte bitDepth;
  private byte flags;
  private int colorSpace;
  private boolean marked;
  private boolean locked;
  private double ratio;
  private double rate;
  /**
   * title and buffer are created with the object and have no setters, so the copy methods below
   * always have a non-null instance to pass to copyTo.
   */
  private Color2 title = new Color2();
  private Color2 buffer = new Color2();
  private PathSegments header;
  private RdfDocument stream;
  private boolean initialized;
  private long length;
  private long offset;

  public CodingParams()
  {
  }

  /**
   * locked is true only when the options carry a colour space, and ratio and rate come from its x
   * and y only in that case; otherwise they stay 0.0. Height is stored in layers, and the
   * interlace flag is stored in flags as 1 or 0. offset and length are left at 0; setWidth and
   * setHeight write to those fields.
   */
  public CodingParams(PngOptions pngOptions)
  {
    colorSpace = pngOptions.getLevel();
    width = pngOptions.getWidth();
    locked = pngOptions.getColorSpace() != null;

    if (pngOptions.getColorSpace() != null)
    {
      ratio = pngOptions.getColorSpace().getX();
      rate = pngOptions.getColorSpace().getY();
    }

    flags = (byte) (pngOptions.isInterlaced() ? 1 : 0);
    header = pngOptions.getProfile();
    layers = pngOptions.getHeight();
    bitDepth = pngOptions.getBitDepth();
    stream = pngOptions.getTransformer();
  }

  public byte getBitDepth()
  {
    return bitDepth;
  }

  public void setMarked(boolean marked)
  {
    this.marked = marked;
  }

  public int getColorSpace()
  {
    return colorSpace;
  }

  public int getRowBytes(int height)
  {
    // Counts the bits for height pixels and rounds up to whole bytes. For example, depth 1, type 0
    // and height 10 give (10 + 7) / 8 = 2. The mask reads bitDepth as unsigned.
    return (((bitDepth & 0xFF) * getComponentCount() * height) + 7) / 8;
  }

  // Number of samples per pixel for the color type
  public int getComponentCount()
  {
    // Types 0 and 3 take one sample, 4 takes two, 2 takes three and 6 takes four. Any other value
    // throws, and so do getRowBytes and getBytesPerLine, which call this method.
    switch (colorSpace)
    {
    case 0:
    case 3:
      return 1;
    case 4:
      return 2;
    case 2:
      return 3;
    case 6:
      return 4;
    default:
      throw new ArgumentOutOfRangeException();
    }
  }

  public boolean isInitialized()
  {
    return initialized;
  }

  public long getLength()
  {
    return length;
  }

  public double getRate()
  {
    return rate;
  }

  public byte getFlags()
  {
    return flags;
  }

  public RdfDocument getStream()
  {
    return stream;
  }

  public void setBitDepth(byte bitDepth)
  {
    this.bitDepth = bitDepth;
  }

  public void setRate(double rate)
  {
    this.rate = rate;
  }

  public void setColorSpace(int colorSpace)
  {
    this.colorSpace = colorSpace;
  }

  public void setLength(long length)
  {
    this.length = length;
  }

  public void setHeader(PathSegments header)
  {
    this.header = header;
  }

  public void copyTitleTo(Color2 title)
  {
    title.copyTo(this.title);
  }

  public void setStream(RdfDocument stream)
  {
    this.stream = stream;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setInitialized(boolean initialized)
  {
    this.initialized = initialized;
  }

  public PathSegments getHeader()
  {
    return header;
  }

  public int getWidth()
  {
    return width;
  }

  public Color2 getBuffer()
  {
    return buffer;
  }

  public double getRatio()
  {
    return ratio;
  }

  public long getOffset()
  {
    return offset;
  }

  public boolean isLocked()
  {
    return locked;
  }

  public boolean isMarked()
  {
    return marked;
  }

  public int getLayers()
  {
    return layers;
  }

  public int getBytesPerLine()
  {
    // Gives whole bytes per pixel, truncating toward zero. Depth 8 with type 2 gives 24 >> 3 = 3,
    // while depth 1 with type 0 gives 0.
    return ((bitDepth & 0xFF) * getComponentCount()) >> 3;
  }

  public String getName()
  {
    return name;
  }

  public Color2 getTitle()
  {
    return title;
  }

  public void setFlags(byte flags)
  {
    this.flags = flags;
  }

  public void setRatio(double ratio)
  {
    this.ratio = ratio;
  }

  public void setOffset(long offset)
  {
    this.offset = offset;
  }

  public void copyBufferTo(Color2 buffer)
  {
    buffer.copyTo(this.buffer);
  }

  public void setLocked(boolean locked)
  {
    this.locked = locked;
  }


  /** setColorSpace under the name PngImage uses (the PNG colour type). */
  public void setColorType(int colorType)
  {
    setColorSpace(colorType);
  }

  /** The image width, kept in offset (setOffset). */
  public void setWidth(long width)
  {
    setOffset(width);
  }

  /** The image height, kept in length (setLength). */
  public void setHeight(long height)
  {
    setLength(height);
  }

  /** setHeader under the name PngImage uses (the palette). */
  public void setSegments(PathSegments segments)
  {
    setHeader(segments);
  }

  /** setStream under the name PngImage uses (the XMP metadata). */
  public void setMetadata(RdfDocument metadata)
  {
    setStream(metadata);
  }
}
