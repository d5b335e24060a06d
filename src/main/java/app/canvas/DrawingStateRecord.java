/*
 * Record with a fixed 120-byte block (clip bounds, window, mode, origin, transform, two colours,
 * position, flags and two offset/size quads) followed by two bitmaps. readData finds each bitmap's
 * two parts through offsets stored relative to the record start. writeData recomputes those
 * offsets from the bitmaps it holds and appends the bitmap bytes after the fixed block. dataSize
 * adds both bitmaps' sizes to the 120 fixed bytes.
 */
package app.canvas;

import static app.canvas.EmfParser.readColor;
import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.readPointInt;
import static app.canvas.EmfParser.readRectangle;
import static app.canvas.EmfParser.readSize;
import static app.canvas.EmfParser.readTransform;
import static app.canvas.EmfParser.writeColor;
import static app.canvas.EmfParser.writeInt;
import static app.canvas.EmfParser.writePoint;
import static app.canvas.EmfParser.writeRectangle;
import static app.canvas.EmfParser.writeSize;
import static app.canvas.EmfParser.writeTransform;

import app.error.DecodeException;
import metadata.reader.ReservedMarker;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

final class DrawingStateRecord extends DrawOp {
  private Rectangle clipBounds;
  private Rectangle windowRect;
  private int mode;
  private Point origin;
  private AffineTransform transform;
  private Color brushColor;
  private int textColor;
  private BmpImage firstPath;
  private Point position;
  private int flags;
  private BmpImage secondPath;

  @Override
  public final int opcode() {
    return 78;
  }

  @Override
  public final void readData(final byte[] data, int offset, final int data_end) throws DecodeException, IOException {
    // Stored offsets count from the record start, 8 bytes before the body; with the body at 1000,
    // an offsetBits1 of 128 points to byte 1120.
    final int start = offset - 8;

    clipBounds = readRectangle(data, offset);
    offset += 16;

    final Point windowOrg = readPointInt(data, offset);
    offset += 8;
    final ReservedMarker windowExt = readSize(data, offset);
    offset += 8;
    // The window rectangle combines the origin and the extent, which are read separately.
    windowRect = new Rectangle(windowOrg, windowExt);

    mode = readInt(data, offset);
    offset += 4;

    origin = readPointInt(data, offset);
    offset += 8;

    transform = readTransform(data, offset);
    offset += 24;

    brushColor = readColor(data, offset);
    offset += 4;
    textColor = readInt(data, offset);
    offset += 4;

    // First bitmap: offset and size of its first part, then offset and size of its second part,
    // all relative to start.
    final int offsetBits1 = readInt(data, offset);
    offset += 4;
    final int sizeBits1 = readInt(data, offset);
    offset += 4;
    final int offsetIndex1 = readInt(data, offset);
    offset += 4;
    final int sizeIndex1 = readInt(data, offset);
    offset += 4;

    position = readPointInt(data, offset);
    offset += 8;

    flags = readInt(data, offset);
    offset += 4;

    // The same quad for the second bitmap; the last read does not advance offset because nothing
    // else is read after it.
    final int offsetBits2 = readInt(data, offset);
    offset += 4;
    final int sizeBits2 = readInt(data, offset);
    offset += 4;
    final int offsetIndex2 = readInt(data, offset);
    offset += 4;
    final int sizeIndex2 = readInt(data, offset);

    // Both bitmaps are always created and loaded here, so neither is null after readData.
    firstPath = new BmpImage();
    firstPath.loadFromBuffer(data, start + offsetBits1, sizeBits1, start + offsetIndex1, sizeIndex1);
    secondPath = new BmpImage();
    secondPath.loadFromBuffer(data, start + offsetBits2, sizeBits2, start + offsetIndex2, sizeIndex2);
  }

  @Override
  protected final int dataSize() {
    int length = (firstPath != null ? firstPath.getSize() : 0);
    // 120 is the fixed block, 16 + 8 + 8 + 4 + 8 + 24 + 4 + 4 + 16 + 8 + 4 + 16 bytes; a null
    // bitmap adds nothing.
    return length + 120 + (secondPath != null ? secondPath.getSize() : 0);
  }

  @Override
  public final int writeData(final byte[] data, int offset) {
    writeRectangle(data, offset, clipBounds);
    offset += 16;
    writePoint(data, offset, windowRect.getLocation());
    offset += 8;
    writeSize(data, offset, windowRect.getSize());
    offset += 8;
    writeInt(data, offset, mode);
    offset += 4;
    writePoint(data, offset, origin);
    offset += 8;
    writeTransform(data, offset, transform);
    offset += 24;
    writeColor(data, offset, brushColor);
    offset += 4;
    writeInt(data, offset, textColor);
    offset += 4;

    // offsets and lengths of both images; a missing image is written as zeros
    int offsetBits1;
    int lengthBits1;
    int offsetImg1;
    int lengthImg1;
    if (firstPath != null) {
      lengthBits1 = firstPath.getPixelOffset();
      // 128 is the fixed block plus the 8-byte record header, so the first bitmap starts right
      // after the fixed fields, and its second part follows its first.
      offsetImg1 = lengthBits1 + 128;
      lengthImg1 = firstPath.getExtraLength();
      offsetBits1 = 128;
    } else {
      lengthBits1 = 0;
      offsetImg1 = 0;
      lengthImg1 = 0;
      offsetBits1 = 0;
    }

    int offsetBits2 = 0;
    int lengthBits2;
    int offsetImg2;
    int lengthImg2;
    if (secondPath != null) {
      // The second bitmap follows both parts of the first: first parts of 40 and 400 bytes give
      // offsetBits1 128, offsetImg1 168 and offsetBits2 568; with no first bitmap, offsetBits2 is
      // 128.
      offsetBits2 = lengthBits1 + 128 + lengthImg1;
      lengthBits2 = secondPath.getPixelOffset();
      offsetImg2 = offsetBits2 + lengthBits2;
      lengthImg2 = secondPath.getExtraLength();
    } else {
      lengthBits2 = 0;
      offsetImg2 = 0;
      lengthImg2 = 0;
    }

    writeInt(data, offset, offsetBits1);
    offset += 4;
    writeInt(data, offset, lengthBits1);
    offset += 4;
    writeInt(data, offset, offsetImg1);
    offset += 4;
    writeInt(data, offset, lengthImg1);
    offset += 4;
    writePoint(data, offset, position);
    offset += 8;
    writeInt(data, offset, flags);
    offset += 4;
    writeInt(data, offset, offsetBits2);
    offset += 4;
    writeInt(data, offset, lengthBits2);
    offset += 4;
    writeInt(data, offset, offsetImg2);
    offset += 4;
    writeInt(data, offset, lengthImg2);
    offset += 4;
    // Bitmaps are written in the order their offsets assume, first then second, and each is
    // skipped when null.
    offset = (firstPath != null ? firstPath.writeTo(data, offset) : offset);
    offset = (secondPath != null ? secondPath.writeTo(data, offset) : offset);
    return offset;
  }
}
