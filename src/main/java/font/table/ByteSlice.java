package font.table;

/// <summary>
/// Holds a byte array together with a start and an end position.
/// </summary>
final class ByteSlice {

  private byte[] data;

  private int start;

  private int end;

  /// <summary>
  /// Initializes a new instance of the <see cref="ByteSlice" /> class.
  /// </summary>
  public ByteSlice(byte[] data) {
    this.data = data;
    this.start = 0;
    // The end index is inclusive, so 8 bytes give end 7 and an empty array gives -1.
    this.end = data.length - 1;
  }

  /// <summary>
  /// Initializes a new instance of the <see cref="ByteSlice" /> class.
  /// </summary>
  public ByteSlice(byte[] data, int start, int end) {
    // Start and end are stored without being checked against the array.
    this.data  = data;
    this.start = start;
    this.end   = end;
  }

  /// <summary>
  /// Last addressable byte position.
  /// </summary>
  public final int getEnd() {
    return this.end;
  }

  /// <summary>
  /// First addressable byte position.
  /// </summary>
  public final int getStart() {
    return this.start;
  }

  /// <summary>
  /// Returns the byte at the given index of the whole array.
  /// </summary>
  public final byte byteAt(int offset) {
    // The index counts from the array's own start and ignores the slice bounds.
    return this.data[offset];
  }

  /// <summary>
  /// Storage instance referenced in this slice.
  /// </summary>
  public final byte[] getData() {
    return this.data;
  }
}
