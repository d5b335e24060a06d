package app.codec.rangecoder;

import app.numeric.NumericUtils;

public final class BlockCopier
{
  // Copies a block from src into dst (row pitch 32), repeating the frame's edge pixels where the block lies outside the frame.
  static void copyBlock(byte[] dst, int srcOffset, byte[] src, int unusedOffset, int srcStride, int blockW, int blockH, int posX, int posY, int frameW, int frameH)
  {
    int clampedY;
    // A block wholly below moves up so only its top row meets the last frame row; e.g. frameH 16
    // and posY 20 give posY 15 and srcOffset 5 rows less.
    if (posY >= frameH) {
      clampedY = frameH - 1;
      srcOffset += (clampedY - posY) * srcStride;
      posY = clampedY;
    } else if (posY <= -blockH) {
      // A block wholly above moves down so its last row lands on frame row 0.
      clampedY = 1 - blockH;
      srcOffset += (clampedY - posY) * srcStride;
      posY = clampedY;
    }

    int clampedX;
    if (posX >= frameW) {
      clampedX = frameW - 1;
      srcOffset += clampedX - posX;
      posX = clampedX;
    } else if (posX <= -blockW) {
      clampedX = 1 - blockW;
      srcOffset += clampedX - posX;
      posX = clampedX;
    }

    // After clamping, at least one row and one column are visible when the frame is not empty.
    int startRow = NumericUtils.max(0, -posY);
    int startCol = NumericUtils.max(0, -posX);
    int endRow = NumericUtils.min(blockH, frameH - posY);
    int endCol = NumericUtils.min(blockW, frameW - posX);

    int widthCopy = endCol - startCol;

    int srcIndex = srcOffset + (startRow * srcStride + startCol);
    // Columns before startCol are filled by the padding pass below.
    int dstIndex = startCol;

    int row;
    // Rows above the frame repeat its first row
    for (row = 0; row < startRow; row++)
    {
      System.arraycopy(src, srcIndex, dst, dstIndex, widthCopy);
      dstIndex += 32; // row pitch of dst
    }

    // Copy visible rows
    for (; row < endRow; row++)
    {
      System.arraycopy(src, srcIndex, dst, dstIndex, widthCopy);
      srcIndex += srcStride;
      dstIndex += 32;
    }

    // Rows below the frame repeat its last row
    int lastRowIndex = srcIndex - srcStride;
    for (; row < blockH; row++)
    {
      System.arraycopy(src, lastRowIndex, dst, dstIndex, widthCopy);
      dstIndex += 32;
    }

    // Pad left and right edges of each row
    int rowStart = 0;
    for (int y = 0; y < blockH; y++)
    {
      for (int x = 0; x < startCol; x++)
        dst[rowStart + x] = dst[rowStart + startCol];

      for (int x = endCol; x < blockW; x++)
        dst[rowStart + x] = dst[rowStart + endCol - 1];

      rowStart += 32;
    }
  }
}
