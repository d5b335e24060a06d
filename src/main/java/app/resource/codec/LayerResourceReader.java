/*
 * Parses a block into a PatternResource2. readResource reads a fixed 56-byte header, then two
 * descriptors via readEntries separated by a 6-byte field, then four ints, and finally pads the
 * stream to a 4-byte boundary. readEntries returns each descriptor's name and class identifier
 * through one-element arrays, alongside its entries. When ResourceLoader yields null for an entry,
 * readEntries reads the raw typed value itself.
 */
package app.resource.codec;

import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.values.OctetStringTagged;
import a.a.a.x5.values.OctetStringValue;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;
import app.psd.resource.PatternResource2;

public class LayerResourceReader implements LayerElementFactory {

  /**
   * nameRef and classRef must each have at least one slot; slot 0 receives the descriptor name and
   * class identifier, which is how two extra results leave this method.
   */
  private static ResourceEntry[] readEntries(SeekableStream stream, String[] nameRef, ClassIdentifier[] classRef) {
    nameRef[0] = ResourceIo.readLengthPrefixedUnicode(stream);
    classRef[0] = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stream));
    byte[] buffer = ResourceIo.readBytes(stream, 4L);
    GrowableList<ResourceEntry> collected = new GrowableList<ResourceEntry>();
    int total = BigEndianCodec.readInt(buffer, 0);
    int i = 0;
    while (i < total) {
      ResourceEntry entry = ResourceLoader.read(stream.getStream());
      // On a null result, the class identifier and 4-byte type key are read here, so the stream
      // keeps moving through the entry.
      if (entry == null) {
        ClassIdentifier classId = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stream));
        buffer = ResourceIo.readBytes(stream, 4L);
        int key = BigEndianCodec.readInt(buffer, 0);
        Encoding.getEncoding("Windows-1251").decode(buffer);
        if (key == 1952740449) {
          // "tdta": raw data with a 4-byte length
          entry = new OctetStringValue(classId);
          byte[] data = ResourceIo.readBytes(stream, 4L);
          int len = BigEndianCodec.readInt(data, 0);
          byte[] payload = ResourceIo.readBytes(stream, len);
          ((OctetStringValue) entry).setData(payload);
        } else if (key == 1331849827) {
          // "Objc": nested descriptor, read and skipped
          String[] updatedName = new String[]{null};
          ClassIdentifier[] dummyClass = new ClassIdentifier[]{null};
          // The nested descriptor is parsed recursively only to consume its bytes; entry stays
          // null and a null slot is still appended, so the array length equals total.
          readEntries(stream, updatedName, dummyClass);
        } else if (key == 1651470188) {
          // "bool": single byte value
          entry = new OctetStringTagged(classId, key);
          ((OctetStringTagged) entry).setData(ResourceIo.readBytes(stream, 1L));
        } else {
          // Other type keys produce an entry that carries only the class and key; no payload bytes
          // are read for them.
          OctetStringTagged unnamed = new OctetStringTagged(classId, key);
          entry = unnamed;
        }
      }
      collected.append(entry);
      ++i;
    }
    return collected.toArray(new ResourceEntry[0]);
  }

  @Override
  public boolean accepts(SeekableStream stream, int length) {
    boolean result = false;
    byte[] buffer = new byte[8];
    int bytesRead = stream.read(buffer);
    if (bytesRead != 8) {
      return false;
    }
    int physicalSize = BigEndianCodec.readInt(buffer, 0);
    int opcode = BigEndianCodec.readInt(buffer, 4);
    // "8BIM" signature followed by the "TySh" key
    if (physicalSize == 943868237 && 1417237352 == opcode) {
      result = true;
    }
    return result;
  }

  @Override
  public BlockHeader readResource(SeekableStream stream, int length) {
    // Skips the signature and key with origin 1, the same origin used at the end to skip padding
    // relative to the current position.
    stream.seek(8L, 1);
    byte[] sizeBuffer = ResourceIo.readBytes(stream, 4L);
    BigEndianCodec.readUnsignedInt(sizeBuffer, 0);
    // marker is the first byte after the length field; the padding step measures the bytes
    // consumed from here.
    long marker = stream.getPosition();
    PatternResource2 pattern = new PatternResource2(new ClassIdentifier(0), new ClassIdentifier(0));
    byte[] data = ResourceIo.readBytes(stream, 56L);
    pattern.setShortValue(BigEndianCodec.readShort(data, 0));
    double[] components = new double[6];
    int i = 0;
    while (i < 6) {
      // The doubles start after the leading short: i = 0 reads offset 2 and i = 5 reads offset 42,
      // ending at byte 50, where the next short sits.
      int offset = (i << 3) + 2;
      components[i] = BigEndianCodec.readDouble(data, offset);
      ++i;
    }
    pattern.setMatrixValues(components);
    pattern.setGroupShort(BigEndianCodec.readShort(data, 50));
    pattern.setFlagValue(BigEndianCodec.readInt(data, 52));
    String[] nRef = new String[]{null};
    ClassIdentifier[] cRef = new ClassIdentifier[]{null};
    pattern.setFillChildren(readEntries(stream, nRef, cRef));
    String thatName = nRef[0];
    ClassIdentifier declaredClass = cRef[0];
    pattern.setName(thatName);
    pattern.setPrimaryColor(declaredClass);
    // Between the two descriptors sit a short and an int, 6 bytes in total.
    byte[] shortened = ResourceIo.readBytes(stream, 6L);
    pattern.setFlagShort(BigEndianCodec.readShort(shortened, 0));
    pattern.setCountN(BigEndianCodec.readInt(shortened, 2));
    nRef[0] = thatName;
    cRef[0] = declaredClass;
    pattern.setShapeChildren(readEntries(stream, nRef, cRef));
    String descriptionless = nRef[0];
    ClassIdentifier doNotUse = cRef[0];
    pattern.setDescription(descriptionless);
    pattern.setSecondaryColor(doNotUse);
    byte[] numbers = ResourceIo.readBytes(stream, 16L);
    pattern.setLevelL(BigEndianCodec.readInt(numbers, 0));
    pattern.setLevelK(BigEndianCodec.readInt(numbers, 4));
    pattern.setLevelJ(BigEndianCodec.readInt(numbers, 8));
    pattern.setLevelI(BigEndianCodec.readInt(numbers, 12));
    // pad to a 4-byte boundary
    long rawDelta = stream.getPosition() - marker;
    boolean ok = rawDelta % 4L == 0L;
    if (!ok) {
      long residue = rawDelta % 4L;
      stream.seek(4L - residue, 1);
    }
    return pattern;
  }
}
