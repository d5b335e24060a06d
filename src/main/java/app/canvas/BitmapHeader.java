/*
 * Sizes a header plus optional data: totalSize counts bytes (18 plus the data length) and halfSize
 * counts 16-bit words, so 100 data bytes give 118 and 59.
 */
package app.canvas;

final class BitmapHeader {
  short type = 1;
  int size;
  short planes;
  short bits = 768;

  int offset;
  byte[] data;

  final int totalSize() {
    return 18 + ((data != null) ? data.length : 0);
  }

  final short halfSize() {
    return (short) (9 + ((data != null) ? (data.length / 2) : 0));
  }
}
