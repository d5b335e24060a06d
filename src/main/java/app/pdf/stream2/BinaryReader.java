package app.pdf.stream2;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.MathOps;
import xmp.core.geometry.FrameMetrics;
import xmp.core.geometry.FrameState;
import app.veldevan.IntList;
import app.text.buffer.Encoding;
import value.factory.ValueFactory;
import app.io.files.Stream;
import app.protocol.records.TimestampRecord;

/**
 * Binary reader for a stream.
 * This class can be used to read data from a stream. Most values are read in
 * little endian.
 */
public class BinaryReader {
  /**
   * Shared 4-byte buffer reused by the single-value reads, so one reader must not be used from
   * several threads at once.
   */
  private byte[] scratch=new byte[4];

  /**
   * the stream.
   */
  private final SeekableStream stream;

  //offset set by the caller
  private long offset;

  /**
   * Null until reset() runs, so allocateId and releaseId need reset first.
   */
  private IntList idPool;
  private int nextId;

  /**
   * Create a binary reader.
   * @param input stream
   */
  public BinaryReader(Stream input) {
    stream=new SeekableStream(input);
  }

  /**
   * Read a point.
   * @return point
   */
  public IntPoint readPoint() {
    IntPoint point = new IntPoint();
    // The stream holds y before x, each as a little-endian short.
    point.setY(readShort());
    point.setX(readShort());
    return point;
  }

  /**
   * Read tag.
   * @param args out data
   * @return tag
   */
  public int readTag(byte[] args) {
    byte[] buffer=scratch;
    // Bytes 0 to 2 are read high byte first, and the top byte is forced to 0xff. Bytes 01 02 03 04
    // give 0xff010203, and 04 goes to args[0].
    stream.read(buffer, 0, 4);
    args[0] = buffer[3];
    return 0xff000000 | ((buffer[0] & 0xff) << 16) | ((buffer[1] & 0xff) << 8) |
        (buffer[2] & 0xff);
  }

  /**
   * Stream position.
   * @return position
   */
  public long available() {
    // Returns the current position, not the number of bytes left.
    return stream.getPosition();
  }

  /**
   * Read string.
   * @param length string length
   */
  public String readPaddedString(int length, byte[] args) {
    ensureAvailable(length, 1);
    int len = length;
    // Odd lengths carry one pad byte, so length 5 reads 6 bytes.
    if ((len % 2) > 0) {
      len++;
    }
    byte[] data = new byte[len];
    stream.read(data, 0, len);

    //keep the padding byte
    args[0] = (len > length) ? data[length] : 0;
    // Only the first length bytes are decoded; the pad byte is left out.
    return ValueFactory.fromInt(1250).decode(data, 0, length);
  }

  /**
   * Set stream offset.
   * @param value the offset.
   */
  public void setOffset(long value) {
    // Only stored; none of the reads here move the stream by it.
    offset = value;
  }

  /**
   * Read next entry.
   * @param request an optional request for inserting.
   * @return true if successful.
   */
  public boolean readEntry(FrameState request) {
    // Compared with an unsigned 32-bit read, so it is held as a long.
    final long ExtAspectSignature = 0x9ac6cdd7L;
    boolean seqReady;
    long sig;
    // This checks total stream length, not the bytes left, and returns false before anything is
    // read.
    if (stream.getLength() < 9) {
      return false;
    }

    //create a request?
    final boolean createReq = (request == null);
    // A request made here is dropped on return, so the caller gets only the flag.
    if (createReq) {
      request = new FrameState();
    }

    //read the signature
    sig = readUInt32();

    FrameMetrics fa = request.getMetrics();
    // The extended block is ushort, rect of four shorts, ushort, int and ushort: 18 bytes after
    // the signature.
    if (sig == ExtAspectSignature) {
      //extended data follows.
      request.setReady(true);
      fa.setBaseHeight(readUShort());
      fa.copyTransformTo(readRect());
      fa.setScale(readUShort());
      fa.setShift(readInt());
      fa.setBaseWidth(readUShort());
    } else {
      //step back over the signature, relative to the current position
      stream.seek(-4, 1);
    }

    //read the rest
    request.setKind(readShort());
    // With kind, the fixed part is 18 bytes: three shorts, uint32, ushort, uint32 and short.
    request.setLimit(readShort());
    request.setMaxLimit(readShort());
    request.setStamp(readUInt32());
    request.setCount(readUShort());
    request.setOffset(readUInt32());
    request.setMode(readShort());
    // Validity is taken before the steps below, so they never change the result.
    seqReady=request.isValid();

    //we need to set the aspect from current data?
    if (!createReq) {
      if (request.getKind() == 0) {
        //skip one more short
        readShort();
      }
      // The viewport uses absolute sizes, so a transform of width -10 gives width 10.
      IntRect r = request.getMetrics().getTransform();
      fa=request.getMetrics();
      fa.copyViewportTo(new IntSize(MathOps.absInt(r.width()), MathOps.absInt(r.height())));
    }
    return seqReady;
  }

  /**
   * Read fixed shorts.
   * @param len the length.
   * @return the shorts.
   */
  public short[] readShorts(int len) {
    // Fails before reading if fewer than 2 * len bytes remain.
    ensureAvailable(len, 2);
    int size = 2 * len;
    byte[] data = new byte[size];
    stream.read(data, 0, size);

    short[] res = new short[len];
    for (int i = 0; i < len; i++) {
      int k = 2 * i;
      // Little-endian, and the cast keeps the sign: 34 12 gives 0x1234, FF FF gives -1.
      res[i] = (short) (((0xff & data[k + 1]) << 8) | ((0xff & data[k])));
    }
    return res;
  }

  /**
   * Read a point of two unsigned shorts.
   * @return the point.
   */
  public IntPoint readIntPair() {
    // Arguments are read left to right, so the first ushort in the stream becomes the first
    // argument.
    return new IntPoint(readUShort(),
        readUShort());
  }

  /**
   * Read a rect.
   * @return rect
   */
  public IntRect readRect() {
    // Stored as left, top, right and bottom, so 10, 20, 110, 70 gives width 100 and height 50.
    short[] points = readShorts(4);
    return new IntRect(points[0],
        points[1],
        points[2] - points[0],
        points[3] - points[1]);
  }

  /**
   * Read a rect.
   * @return rect
   */
  public IntRect readRectFlipped() {
    short[] coords = readShorts(4);
    short x1 = coords[0];
    short y1 = coords[1];
    short x2 = coords[2];
    short y2 = coords[3];

    // The second corner becomes the origin with x and y swapped: 1, 2, 11, 22 gives (22, 11) with
    // sizes -20 and -10.
    return new IntRect(y2, x2, y1 - y2, x1 - x2);
  }

  /**
   * Read a byte value.
   * @return byte value.
   */
  public byte readByte() {
    byte[] buffer=scratch;
    stream.read(buffer, 0, 1);
    return buffer[0];
  }

  /**
   * Read a 24 bit value with the high byte set.
   * @return 24 bit value
   */
  public int readUInt24() {
    byte[] buffer=scratch;
    // Consumes 4 bytes but uses only three, in the same layout as readTag.
    stream.read(buffer, 0, 4);
    return 0xff000000 | ((buffer[0] & 0xff) << 16) | ((buffer[1] & 0xff) << 8) |
        (buffer[2] & 0xff);
  }

  /**
   * Functions for internal allocations.
   */
  public int allocateId() {
    // The smallest released id is reused first; nextId grows only when the pool is empty. Pool {5,
    // 2} yields 2, then 5, then nextId.
    int[] store = idPool.elements();
    int smallest = -1;
    int count=idPool.size();
    for (int i = 0; i < count; i++) {
      int bit = store[i];
      if (smallest == -1 || bit < smallest) {
        smallest = bit;
      }
    }
    if (smallest != -1) {
      idPool.remove(smallest);
    } else {
      smallest = nextId;
      nextId++;
    }
    return smallest;
  }

  /**
   * Reset id pool.
   */
  public void reset() {
    // Drops all released ids and restarts at 0, so ids handed out earlier can be issued again.
    idPool = new IntList();
    nextId = 0;
  }

  /**
   * Get stream.
   * @return the stream.
   */
  public SeekableStream getStream() {
    return stream;
  }

  /**
   * Read ints.
   * @param len the length.
   * @return int values.
   */
  public int[] readIntArray(int len) {
    // Checks that 4 * len bytes remain before allocating.
    ensureAvailable(len, 4);
    int size = 4 * len;
    byte[] data = new byte[size];
    stream.read(data, 0, size);

    //resulting value
    int[] res = new int[len];
    for (int i = 0; i < len; i++) {
      int k = 4 * i;
      // Little-endian: 01 00 00 80 gives 0x80000001, a negative int.
      res[i] = ((data[k + 3] & 0xff) << 24) | ((data[k + 2] & 0xff) << 16) |
          ((data[k + 1] & 0xff) << 8) |
          (data[k] & 0xff);
    }
    return res;
  }

  /**
   * Read unsigned shorts as ints.
   * @return values.
   */
  public int[] readIntList(long count) {
    // The check runs before the int cast and allocation, so a negative or oversized count throws
    // IllegalArgumentException.
    ensureAvailable(count, 2);
    int[] res = new int[(int) count];
    for (int i = 0; i < count; i++) {
      res[i] = readUShort();
    }
    return res;
  }

  public long getOffset() {
    return offset;
  }

  /**
   * Read string.
   * @param length string length
   */
  public String readCString(int length) {
    ensureAvailable(length, 1);
    byte[] bytes=new byte[length];
    int i=0;
    // Reads one byte at a time and stops at the first zero. i counts the bytes before it, so the
    // terminator is not decoded.
    for(int ln=length;i<ln;i++){
      stream.read(bytes, i,1);
      if(bytes[i]==0){
        break;
      }
    }

    //we may need to read a padding byte.
    if(length%2!=0){
      // An odd length is followed by one pad byte, which is read even when the string ended early.
      stream.readByte();
    }

    return Encoding.getDefault().decode(bytes, 0, i);
  }

  /**
   * Read a timestamp record.
   * @return record
   */
  public TimestampRecord readPointPair() {
    TimestampRecord point = new TimestampRecord();
    // Layout is uint32 then a signed short, 6 bytes in all.
    point.setTimestamp(readUInt32());
    point.setFlags(readShort());

    return point;
  }

  /**
   * Read points.
   * @param length point count
   * @return points
   */
  public IntPoint[] readPoints(int length) {
    // Each point is two shorts, 4 bytes; readShorts checks the same span again.
    ensureAvailable(length, 4);
    int len = 2 * length;
    short[] vals = readShorts(len);
    IntPoint[] res = new IntPoint[length];

    for (int i = 0; i < length; i++) {
      // Point i is built from shorts 2i and 2i + 1, in stream order.
      int k = i << 1;
      IntPoint p = new IntPoint(vals[k], vals[k + 1]);
      res[i] = p;
    }
    return res;
  }

  /**
   * Read unsigned shorts.
   * @return unsigned short
   */
  public int readUShort() {
    byte[] buffer=scratch;
    stream.read(buffer, 0, 2);
    // Zero-extended, so FF FF gives 65535, not -1.
    return ((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff);
  }

  /**
   * Read bytes.
   * @param count byte count
   * @return bytes
   */
  public byte[] readBytes(int count) {
    ensureAvailable(count, 1);
    byte[] data = new byte[count];
    stream.read(data, 0, count);
    return data;
  }

  /**
   * Read unsigned integer.
   * @return unsigned integer.
   */
  public long readUInt32() {
    byte[] buffer=scratch;
    // Built in a long from byte 3 down, so values above 0x7fffffff stay positive: FF FF FF FF
    // gives 4294967295.
    stream.read(buffer, 0, buffer.length);
    long i = 0xffL & buffer[3];
    i = i << 8;
    i = i | (0xffL & buffer[2]);
    i = i << 8;
    i = i | (0xffL & buffer[1]);
    i = i << 8;
    i = i | (0xffL & buffer[0]);

    return 0xffffffffL & i;
  }

  /**
   * Functions for internal allocations.
   */
  public void releaseId(int id) {
    // Duplicates are not checked, so an id released twice can be handed out twice.
    idPool.add(id);
  }

  /**
   * Read signed short.
   * @return signed short.
   */
  public short readShort() {
    byte[] buffer=scratch;
    stream.read(buffer, 0, 2);
    int data = ((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff);
    // The cast to short restores the sign, so FF FF gives -1.
    return (short) data;
  }

  /**
   * Check that the stream holds enough data for the given element count.
   * @param count element count
   * @param unit bytes per element
   */
  private void ensureAvailable(long count, int unit) {
    long remaining = stream.getLength() - stream.getPosition();
    // Dividing remaining instead of multiplying count keeps the long from overflowing. With 7
    // bytes left and unit 2, at most 3 elements pass; negative counts always fail.
    if (count < 0 || count > remaining / unit) {
      throw new IllegalArgumentException("Count exceeds the remaining stream data: " + count);
    }
  }

  /**
   * Read integer.
   * @return int value.
   */
  public int readInt() {
    byte[] buffer=scratch;
    stream.read(buffer, 0, buffer.length);
    // Little-endian; the sign bit of byte 3 becomes the int's sign.
    return ((buffer[3] & 0xff) << 24) | ((buffer[2] & 0xff) << 16) |
        ((buffer[1] & 0xff) << 8) |
        (buffer[0] & 0xff);
  }
}
