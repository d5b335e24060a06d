/*
 * Decodes bounds, a destination origin, a source rectangle, a transform and an embedded bitmap,
 * and draws the bitmap on execute. readData walks a 92-byte fixed part, then loads the bitmap
 * header and pixel bits from the offsets and sizes it holds in the same buffer. writeData rebuilds
 * that fixed part and appends the bitmap. execute places the image at the origin, sized like the
 * source rectangle.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import app.error.DecodeException;
import metadata.reader.ReservedMarker;

@SuppressWarnings("javadoc")
final class PathBoundsRecord extends DrawOp
{
  private Rectangle bounds, clipRect;
  private Point origin;
  private AffineTransform transform;
  /**
   * Three integers after the bitmap fields, carried from read to write unchanged.
   */
  private int attrA, attrB, attrC;
  private BmpImage path;

  @Override
  public int opcode ()
  {
    return 80;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    int flags = 0x00cc0020;
    // The destination rectangle starts at the origin and takes the source rectangle's width and
    // height.
    Rectangle dstRect = new Rectangle (this.origin, this.clipRect.getSize());
    canvas.drawImage (flags, this.path.image, dstRect, null);

    super.execute (canvas, emf, pos);
  }

  @Override
  public void readData (byte[] data, int skip, int dataSize) throws DecodeException, IOException
  {
    // Bitmap offsets count from the start of the record, 8 bytes before the data.
    int base = skip - 8;
    this.bounds = EmfParser.readRectangle (data, skip);

    int offset = skip + 16;
    this.origin = EmfParser.readPointInt (data, offset);
    offset += 8;
    Point pt = EmfParser.readPointInt (data, offset);
    offset += 8;
    ReservedMarker size = EmfParser.readSize (data, offset);
    offset += 8;
    // Source rectangle formed from the point just read and the size that follows it.
    this.clipRect = new Rectangle (pt, size);
    // The transform occupies 24 bytes.
    this.transform = EmfParser.readTransform (data, offset);
    offset += 24;
    int bmiOffset = EmfParser.readInt (data, offset);
    offset += 4;
    int bmiSize = EmfParser.readInt (data, offset);
    offset += 4;
    int bitsOffset = EmfParser.readInt (data, offset);
    offset += 4;
    int bitsSize = EmfParser.readInt (data, offset);
    offset += 4;
    attrA = EmfParser.readInt (data, offset);
    offset += 4;
    attrB = EmfParser.readInt (data, offset);
    offset += 4;
    attrC = EmfParser.readInt (data, offset);

    // Both ranges are checked against the whole buffer before loading, so a bad offset or size
    // throws IOException. For example, with base 100, bmiOffset 76 and bmiSize 40, the buffer must
    // hold at least 216 bytes.
    checkRange (data, (long) base + bmiOffset, bmiSize);
    checkRange (data, (long) base + bitsOffset, bitsSize);

    this.path = new BmpImage();
    this.path.loadFromBuffer (data, base + bmiOffset, bmiSize, base + bitsOffset, bitsSize);
  }

  private static void checkRange (byte[] data, long start, int length) throws IOException
  {
    // Rejects a negative start or length and any range ending past the buffer. The sum is done in
    // long, so large ints cannot wrap to pass the check.
    if (start < 0 || length < 0 || start + length > data.length)
      throw new IOException ("Bitmap data lies outside the record");
  }

  @Override
  protected int dataSize ()
  {
    // Counts the 92 bytes of fixed fields, plus the bitmap's size only when one is loaded.
    int dataSize = 92;
    if (this.path != null)
      dataSize += this.path.getSize();

    return dataSize;
  }

  @Override
  public int writeData (byte[] data, int offset)
  {
    EmfParser.writeRectangle (data, offset, this.bounds);
    offset += 16;
    EmfParser.writePoint (data, offset, this.origin);
    offset += 8;
    EmfParser.writePoint (data, offset, this.clipRect.getLocation());
    offset += 8;
    EmfParser.writeSize (data, offset, this.clipRect.getSize());
    offset += 8;
    EmfParser.writeTransform (data, offset, this.transform);
    offset += 24;

    // With no bitmap, all four offset and size fields are written as zero.
    int bmiOffset = 0, bmiSize = 0, bitsOffset = 0, bitsSize = 0;
    if (this.path != null)
    {
      // Offsets count from the record start, 8 bytes before the data, so 100 falls just past the
      // 92-byte fixed part. The bits follow the header, so a 40-byte header puts them at 140.
      bmiSize = this.path.getPixelOffset();
      bitsSize = this.path.getExtraLength();
      bitsOffset = bmiSize + 100;
      bmiOffset = 100;
    }

    EmfParser.writeInt (data, offset, bmiOffset);
    offset += 4;
    EmfParser.writeInt (data, offset, bmiSize);
    offset += 4;
    EmfParser.writeInt (data, offset, bitsOffset);
    offset += 4;
    EmfParser.writeInt (data, offset, bitsSize);
    offset += 4;
    EmfParser.writeInt (data, offset, this.attrA);
    offset += 4;
    EmfParser.writeInt (data, offset, this.attrB);
    offset += 4;
    EmfParser.writeInt (data, offset, this.attrC);
    offset += 4;
    // The bitmap is appended after the fixed fields, where the offsets written above point.
    if (this.path != null)
      offset = this.path.writeTo (data, offset);

    return offset;
  }
}
