/*
 * Holds a JPEG-compressed thumbnail together with the 28-byte big-endian header that describes it:
 * format, width, height, row byte count, total size, compressed size, bits per pixel and planes.
 * The constructor encodes a raster image. parse checks each derived header field against the value
 * computed from width and height, and toBytes writes the same header back in front of the data.
 */
package app.photoshop;

import app.bytes.ByteConverters;
import app.chart.settings.JpegOptions;
import app.convert.ArgumentException;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.geometry.util.BigEndianCodec;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * <p>Represents a Photoshop JPEG RGB thumbnail resource.</p>
 *
 */
public class PhotoshopThumbnail {

  private int width;

  private int height;

  private byte[] data;

  private int compressedSize;

  private PhotoshopThumbnail() {
  }

  public PhotoshopThumbnail(RasterImage image) {
    // The stream is disposed in the finally block even when encoding throws.
    ByteArraySource stream = new ByteArraySource();

    try {
      JpegOptions args = new JpegOptions();
      args.setDensity(0);
      args.setFormat((byte) 8);
      args.setVersion(4);
      args.setQuality(100);

      // Encodes at quality 100, and the encoded bytes become both the data and its compressed
      // size.
      image.writeImage(stream, args, IntRect.empty());

      this.data = stream.toArray();

      this.width = image.getWidth();
      this.height = image.getHeight();
      this.data = data;
      this.compressedSize = data.length;
    } finally {
      stream.dispose();
    }
  }

  public static PhotoshopThumbnail parse(byte[] bytes) {
    // Input shorter than the 28-byte header is refused before any field is read.
    if ((bytes == null) || (bytes.length < 28)) {
      throw new ArgumentException("Photoshop thumbnail resource byte array is null or smaller than "
          + "header size");
    }

    PhotoshopThumbnail resource = new PhotoshopThumbnail();

    int format = BigEndianCodec.readInt(bytes, 0);

    if (format != resource.getFormat()) {
      throw new ArgumentException("Photoshop thumbnail resource format should be 1 for kJpegRGB");
    }

    resource.width = BigEndianCodec.readInt(bytes, 4);
    resource.height = BigEndianCodec.readInt(bytes, 8);

    int widthBytes = BigEndianCodec.readInt(bytes, 12);

    // Row width and total size are not taken from the input; they must equal the values derived
    // from the width and height just read.
    if (widthBytes != resource.getWidthBytes()) {
      throw new ArgumentException(StringUtils2.concat(
          "Photoshop thumbnail resource WidthBytes value is invalid: ",
          IntConversions.toString(widthBytes)));
    }

    int totalSize = BigEndianCodec.readInt(bytes, 16);

    if (totalSize != resource.getTotalSize()) {
      throw new ArgumentException(StringUtils2.concat(
          "Photoshop thumbnail resource TotalSize value is invalid: ",
          IntConversions.toString(totalSize)));
    }

    resource.compressedSize = BigEndianCodec.readInt(bytes, 20);

    // The compressed size must match exactly the bytes after the header, so trailing bytes are
    // refused too.
    if (resource.compressedSize != (bytes.length - 28)) {
      throw new ArgumentException("Photoshop thumbnail resource compressed size value differs"
          + " from actual value");
    }

    short bitsPerPixel = BigEndianCodec.readShort(bytes, 24);

    if (resource.getBitsPerPixel() != bitsPerPixel) {
      throw new ArgumentException(StringUtils2.concat("Photoshop thumbnail resource bits per pixel value should be"
          + " 24 instead of: ", ShortConversions.toString(bitsPerPixel)));
    }

    short planes = BigEndianCodec.readShort(bytes, 26);

    if (planes != resource.getPlanes()) {
      throw new ArgumentException(StringUtils2.concat("Photoshop thumbnail resource number of planes value should be"
          + " 1 instead of: ", ShortConversions.toString(planes)));
    }

    resource.data = new byte[resource.compressedSize];

    System.arraycopy(bytes, 28, resource.data, 0, resource.compressedSize);

    return resource;
  }

  public int getFormat() {
    return 1;
  }

  public byte[] toBytes() {
    byte[] data = getData();

    byte[] dest = new byte[28 + data.length];

    ByteConverters.Converter converter = ByteConverters.bigEndian;

    converter.writeInt(getFormat(), dest, 0);
    converter.writeInt(width, dest, 4);
    converter.writeInt(height, dest, 8);
    converter.writeInt(getWidthBytes(), dest, 12);
    converter.writeInt(getTotalSize(), dest, 16);
    // The stored compressed size is written as is, not recomputed from the data.
    converter.writeInt(this.compressedSize, dest, 20);
    converter.writeShort(getBitsPerPixel(), dest, 24);
    converter.writeShort(getPlanes(), dest, 26);

    System.arraycopy(data, 0, dest, 28, data.length);

    return dest;
  }

  public short getBitsPerPixel() {
    return 24;
  }

  public short getPlanes() {
    return 1;
  }

  public int getWidthBytes() {
    // The shift binds looser than the division, so rows of 24-bit pixels are rounded up to whole
    // 32-bit words and then counted in bytes: width 10 gives (240 + 31) / 32 = 8 words, which is
    // 32 bytes.
    return (width * getBitsPerPixel() + 31) / 32 << 2;
  }

  public int getTotalSize() {
    // This is the uncompressed size of the padded rows: width 10 and height 5 give 32 * 5 * 1 =
    // 160.
    return (getWidthBytes() * height * getPlanes());
  }

  public byte[] getData() {
    return data;
  }

}
