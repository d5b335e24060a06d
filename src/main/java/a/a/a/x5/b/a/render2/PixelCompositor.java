/*
 * Builds one composite image for a fixed window by visiting byte rectangles of layer pixels. The
 * buffer holds five bytes per pixel: the first rectangle visited is copied in, and each later one
 * is blended over the first four bytes using the current layer's opacity and, when present, a
 * per-pixel fifth byte. setPixels must be called before visiting, since visitBytes reads the bytes
 * per pixel and the opacity from that layer. getBuffer returns the result.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.numeric.FixedPointMath;
import app.format.blocks.LayerInfoBlock;
import app.format.blocks.PsdLayer;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

public class PixelCompositor implements ByteRectVisitor {
  private LayerInfoBlock[] tiles;
  private PsdLayer pixels;
  private byte[] buffer;
  /**
   * Own copy of the window; only its height is read, to size the buffer.
   */
  private IntRect copy;
  /**
   * Bytes per buffer row, five per window pixel: a 10-pixel-wide window gives 50.
   */
  private final int stride;

  public PixelCompositor(IntRect window) {
    copy = new IntRect();
    window.copyTo(copy);
    stride = window.width() * 5;
  }

  // The first call copies the clip into a 5-bytes-per-pixel buffer; later calls blend onto it.
  @Override
  public void visitBytes(IntRect clip, byte[] pixels, IntPoint start, IntPoint size) {
    int y = clip.top();
    int yEnd = clip.bottom();
    int x = clip.left();
    byte[] buffer = this.buffer;
    if (buffer == null) {
      this.buffer = new byte[stride * copy.height()];
      // Input bytes per pixel, read as an unsigned 16-bit count; the read index steps by it,
      // skipping any bytes past the fifth.
      int encoding = this.pixels.getElementCount() & '\uffff';
      // Clip coordinates index the buffer directly, so the clip must lie within the window
      // measured from zero; e.g. x 2, y 3 with stride 50 starts at 50*3 + 2*5 = 160.
      int rowStart = stride * y + clip.x() * 5;
      int xEnd = clip.right();
      int inIdx = 0;

      while (y < yEnd) {
        int xi = x;
        int index = rowStart;
        while (xi < xEnd) {
          byte[] out = this.buffer;
          out[index] = pixels[inIdx];
          out[index + 1] = pixels[inIdx + 1];
          out[index + 2] = pixels[inIdx + 2];
          out[index + 3] = pixels[inIdx + 3];
          // With more than four input bytes the fifth is kept; otherwise it is filled with 255
          // (byte -1).
          out[index + 4] = (encoding > 4) ? pixels[inIdx + 4] : (byte) -1;
          xi++;
          inIdx += encoding;
          index += 5;
        }

        ++y;
        rowStart += stride;
      }
      return;
    }

    int rowBytes = x * 5;
    // Layer opacity as 0 to 255.
    int opacity = this.pixels.getOpacity() & 255;
    int encoding = '\uffff' & this.pixels.getElementCount();
    int width = clip.width();
    int inIdx = 0;

    for (; y < yEnd; ++y) {
      int row = stride * y + rowBytes;

      for (int col = 0; col < width; ++col) {
        byte ir = pixels[inIdx++];
        byte ig = pixels[inIdx++];
        byte ib = pixels[inIdx++];
        byte ia = pixels[inIdx++];
        // With four bytes per pixel, opacity alone sets the mix.
        byte mix = (byte) opacity;
        if (encoding > 4) {
          // A fifth input byte is merged with opacity via multiplyFixed and consumes one more
          // input byte.
          mix = (byte) FixedPointMath.multiplyFixed(pixels[inIdx] & 255, opacity);
          inIdx++;
        }

        byte or = buffer[row];
        byte og = buffer[row + 1];
        byte ob = buffer[row + 2];
        byte oa = buffer[row + 3];
        // Mix 255 (byte -1) copies the input, 0 leaves the buffer as it was, and any other value
        // blends.
        if (mix != -1) {
          if (mix != 0) {
            int alpha = mix & 255;
            int inverse = 255 - alpha;
            // Integer linear blend with each term truncated: alpha 128, input 200 over 100 gives
            // 25600/255 = 100 plus 12700/255 = 49, so 149.
            buffer[row] = (byte) ((ir & 255) * alpha / 255 + (or & 255) * inverse / 255);
            buffer[row + 1] = (byte) ((ig & 255) * alpha / 255 + (og & 255) * inverse / 255);
            buffer[row + 2] = (byte) ((ib & 255) * alpha / 255 + (ob & 255) * inverse / 255);
            buffer[row + 3] = (byte) ((ia & 255) * alpha / 255 + (oa & 255) * inverse / 255);
          } else {
            buffer[row] = or;
            buffer[row + 1] = og;
            buffer[row + 2] = ob;
            buffer[row + 3] = oa;
          }
        } else {
          buffer[row] = ir;
          buffer[row + 1] = ig;
          buffer[row + 2] = ib;
          buffer[row + 3] = ia;
        }

        // The buffer's fifth byte is never updated here; it keeps what the first call wrote.
        row += 5;
      }
    }
  }

  /**
   * Must be set before visitBytes, which reads its element count and opacity.
   */
  public void setPixels(PsdLayer pixels) {
    this.pixels = pixels;
  }

  public void setTiles(LayerInfoBlock[] tiles) {
    this.tiles = tiles;
  }

  /**
   * Null until the first visitBytes call; this is the array itself, not a copy.
   */
  public byte[] getBuffer() {
    return buffer;
  }

  @Override
  public void visitBytesWith(IntRect clip, byte[] pixels, IntPoint start, IntPoint size, ContentState content) {
      visitBytes(clip, pixels, start, size);
  }
}
