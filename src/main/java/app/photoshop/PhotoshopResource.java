/*
 * Reads and writes Photoshop image resource blocks, each made of a four-byte signature, a two-byte
 * ID, an optional name and a four-byte data length, all big-endian, followed by the data. parse
 * splits a byte array into blocks and fills the private fields directly. The public constructor
 * builds a block from an ID and its data, and toBytes writes any block back with an empty name.
 */
package app.photoshop;

import app.convert.ArgumentException;
import app.geometry.util.BigEndianCodec;
import app.veldevan.ByteList;
import app.text.buffer.Encoding;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.GrowableList;

/**
 * <p>Represents single Photoshop resource.</p>
 *
 */
public class PhotoshopResource {

  private static final byte[] signature = { '8', 'B', 'I', 'M' };

  private static final byte[] padding = { 0, 0 };

  private short resourceId;

  private int dataLength;

  private byte[] data;

  private String name;

  private int nameLength;

  private PhotoshopResource() {
  }

  public PhotoshopResource(short resourceId, byte[] data) {
    // IDs outside 1000 to 10000 inclusive are refused, as are null or empty data.
    if ((resourceId < 1000) || (resourceId > 10000)) {
      throw new ArgumentException(StringUtils2.concat("Photoshop image resource block is invalid: ",
          ShortConversions.toString(resourceId)));
    }

    if ((data == null) || (data.length == 0)) {
      throw new ArgumentException("Photoshop image resource block data byte array is null or empty");
    }

    this.resourceId = resourceId;
    this.data = data;
    this.dataLength = data.length;
  }

  /**
   * Splits the input at every "8BIM" signature. Each block is parsed once the next signature or the
   * end of the input is reached, and its offsets count from the start of its own signature.
   */
  public static GrowableList<PhotoshopResource> parse(byte[] bytes) {
    ByteList buffer = new ByteList();
    GrowableList<PhotoshopResource> resources = new GrowableList<PhotoshopResource>();

    // Runs one step past the end so that the last block is parsed when i equals bytes.length.
    for (int i = 0; i <= bytes.length; i++) {
      if ((i == bytes.length) || (((bytes[i] & 0xFF) == (signature[0] & 0xFF)) && "8BIM".equals(
          Encoding.ascii().decode(bytes, i, 4)))) {
        if (buffer.size() > 0) {
          int offset = 0;
          byte[] resourceData = buffer.toArray();
          PhotoshopResource resource = new PhotoshopResource();

          if (resourceData.length < 12) {
            throw new ArgumentException("Photoshop image resource block is shorter than its header");
          }

          resource.resourceId = BigEndianCodec.readShort(resourceData, 4);

          // name length byte plus the name, rounded up to an even count
          resource.nameLength = resourceData[6] & 0xFF;
          // A raw length of 4 gives 4 + 2 = 6 and a raw length of 5 gives 5 + 1 = 6, so in both
          // cases the data length field starts at offset 12.
          resource.nameLength += (resource.nameLength == 0) ? 0 : 2 - resource.nameLength % 2;

          if (resource.nameLength == 0) {
            resource.name = StringUtils2.EMPTY;
            // With an empty name, the length byte and its pad byte take offsets 6 and 7, so the
            // data length sits at 8 and the data starts at 12.
            resource.dataLength = BigEndianCodec.readInt(resourceData, 8);
            offset = 12;
          } else {
            if (6 + resource.nameLength + 4 > resourceData.length) {
              throw new ArgumentException("Photoshop image resource block is shorter than its header");
            }

            resource.name = Encoding.ansi()
                .decode(resourceData, 7, resourceData[6] & 0xFF);
            resource.dataLength = BigEndianCodec
                .readInt(resourceData, 6 + resource.nameLength);
            offset = 6 + resource.nameLength + 4;
          }

          // Bytes after the declared length, such as a pad byte, are left out of the copy.
          if ((resource.dataLength < 0) || (resource.dataLength > resourceData.length - offset)) {
            throw new ArgumentException(StringUtils2.concat(
                "Photoshop image resource block data length is invalid: ",
                Integer.toString(resource.dataLength)));
          }

          resource.data = new byte[resource.dataLength];
          System.arraycopy(resourceData, offset, resource.data, 0, resource.dataLength);

          resources.add(resource);
          buffer.clear();
        }

        buffer.appendAll(signature);
        // Together with the loop increment, this skips all four signature bytes, which were
        // already added to the fresh buffer.
        i += 3;
      } else {
        buffer.add(bytes[i]);
      }
    }

    return resources;
  }

  public short getResourceId() {
    return resourceId;
  }

  public byte[] getData() {
    return data;
  }

  public byte[] toBytes() {
    // Odd data gets one extra trailing byte that array creation leaves zero, so 5 data bytes give
    // an 18-byte block.
    int dataPadding = this.dataLength % 2;

    byte[] dest
        = new byte[12 + this.dataLength + dataPadding];

    System.arraycopy(signature, 0, dest, 0, 4);
    System.arraycopy(BigEndianCodec.shortToBytes(resourceId), 0, dest, 4, 2);
    // A zero length byte plus its pad byte, so any stored name is not written.
    System.arraycopy(padding, 0, dest, 6, 2);
    System.arraycopy(BigEndianCodec.intToBytes(this.dataLength), 0, dest, 8, 4);
    System.arraycopy(getData(), 0, dest, 12, this.dataLength);

    return dest;
  }

}
