package a.a.a.x5.b.a.layout;

import app.imaging.SeekableStream;
import app.convert.NullArgumentException;
import app.psd.PsdHeader;
import app.buffer.api.ContentHolder;

/**
 * Represents a base class for reading data from a stream.
 */
public abstract class AbstractPsdReader implements ContentHolder
{
  // Fields

  private final SeekableStream container;

  private final PsdHeader header;

  private final long offset;

  private final int bytesPerSample;

  private final Object lock = new Object();

  private long startPosition = 0;

  // Constructors

  /**
   * Instantiates a new instance of AbstractPsdReader.
   *
   * @param container    the stream container to use
   * @param offset       the bytes offset
   * @param psdHeader    the PSD header to use
   */
  public AbstractPsdReader(SeekableStream container, long offset,
      PsdHeader psdHeader)
  {
    if (container == null)
    {
      throw new NullArgumentException("streamContainer");
    }
    if (psdHeader == null)
    {
      throw new NullArgumentException("psdHeader");
    }

    // The start position is read under the stream's lock, so a seek from another holder of the
    // same stream cannot land between the assignment and the read.
    synchronized (container.getSyncRoot())
    {
      this.container = container;
      this.startPosition = container.getPosition();
    }

    this.header = psdHeader;
    this.offset = offset;

    // Despite its name, this is bytes per scanline. 1-bit rows round up to whole bytes: width 10
    // gives (10 + 7) / 8 = 2. Other depths use width * depth / 8: width 10 at 16 bits gives 20.
    int bitsPerScanline = psdHeader.getBitDepth() == 1 ? psdHeader
        .getWidth() + 7 : psdHeader.getWidth()
        * psdHeader.getBitDepth();
    this.bytesPerSample = bitsPerScanline / 8;
  }

  // Instance Methods

  /**
   * Returns the position right after the image data.
   */
  public long getDataEnd()
  {
    // Planes for each channel lie back to back after the offset. 20 bytes per row, 100 rows and 3
    // channels end 6000 bytes past the offset.
    return getOffset() + (getBytesPerSample() * (header.getHeight() * header.getChannels()));
  }

  /** Returns the stream container field. */
  protected final SeekableStream getContainer()
  {
    return container;
  }

  /**
   * Returns the PSD header field.
   */
  protected final PsdHeader getHeader()
  {
    return header;
  }

  /** Returns the bytes offset field. */
  protected final long getOffset()
  {
    return offset;
  }

  /**
   * Returns the bytes per sample field.
   */
  protected final int getBytesPerSample()
  {
    return bytesPerSample;
  }

  /** Returns the stream start position. */
  protected final long getStartPosition()
  {
    return startPosition;
  }

  // Override ContentHolder

  @Override
  public Object getContent()
  {
    // The constructor rejects a null container, so callers locking on this share the stream's own
    // lock with the decoding code.
    return container != null ? container.getSyncRoot() : lock;
  }
}
