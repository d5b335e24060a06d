/*
 * Rebuilds VP8 macroblocks. Inter blocks are copied, with motion compensation, from the reference
 * frame picked by the coding state's level, either as partitions or as sixteen 4x4 luma blocks
 * whose chroma takes averaged vectors. Intra blocks get a whole-block or per-subblock luma
 * prediction, then one chroma prediction. Each public entry point stores the target buffer and its
 * strides in fields before any helper runs, so the helpers are only valid inside those calls.
 * Scratch buffers for padding come from the shared Vp8FrameDecoder.getState().
 */
package app.codec.rangecoder;

import a.a.a.x5.b.a.array.ConvertUtil;
import app.image.buffer.CoefTables;
import app.image.buffer.PixelBuffer;
import app.image.codec2.ByteUtils;
import app.numeric.NumericUtils;

/**
 * Rebuilds one macroblock at a time into the buffer given to reconstructInter or reconstructIntra,
 * which also reset the strides every helper uses. The inter paths index predictors: the six-tap
 * table for mode 0, the bilinear one for the other modes.
 */
public class MacroblockReconstructor {
    /**
     * Macroblocks per row. Times 16 it gives the pixel width that decides when a
     * motion-compensated read needs padding, and mbCountX - 1 marks the last column in filterEdges
     * and reconstructIntra.
     */
    private final int mbCountX;
    /**
     * Macroblocks per column. Times 16 it gives the pixel height, tested the same way as the
     * width.
     */
    private final int mbCountY;
    /**
     * Luma row pitch, reloaded from getStrides()[0] at the start of each public call; helpers read
     * this field instead of taking a parameter.
     */
    private int lumaStride;
    /**
     * Chroma row pitch taken from getStrides()[2]; it is applied to both the U and the V plane.
     */
    private int chromaStride;
    /**
     * Indexed as [block size][dy][dx]. As the callers pick it, row 0 serves 16-wide luma, row 1
     * serves 8-wide luma or chroma, and row 2 serves 4-wide blocks.
     */
    private final LzWindow.LzCopyOp[][][] predictors;
    private final boolean loopFilterEnabled;
    /**
     * Supplies the intra luma ops, the 4x4 subblock ops and the chroma ops.
     */
    private final MatchWindow transforms = new MatchWindow();
    private PixelBuffer frameBuffer;
    /**
     * Indexed by the coding state's level byte, read as unsigned.
     */
    private final PixelBuffer[] referenceFrames;
    private final MacroblockInfo frameHeader;
    /**
     * 0 selects the six-tap predictors. 3 also rounds chroma vectors down to whole pixels by
     * clearing their low three bits.
     */
    private final int mode;
    /**
     * Edge rows shared across macroblocks. Entry mbX + 1 belongs to column mbX, so entries mbX and
     * mbX + 2 are its neighbours. filterEdges reads bytes 0-15 as luma, 16-23 as U and 24-31 as V.
     */
    private final byte[][] borders;

    public MacroblockReconstructor(int mbCountX, int mbCountY, boolean loopFilterEnabled,
                                   PixelBuffer[] referenceFrames, MacroblockInfo frameHeader,
                                   int mode,
                                   byte[][] borders) {
        this.mbCountX = mbCountX;
        this.mbCountY = mbCountY;
        this.loopFilterEnabled = loopFilterEnabled;
        this.referenceFrames = referenceFrames;
        this.frameHeader = frameHeader;
        this.mode = mode;
        this.borders = borders;
        // idct is a static shared instance, so every mode-0 reconstructor indexes the same
        // predictor table.
        LzWindow idct = Vp8FrameDecoder.idct;
        // Mode 0 takes the six-tap table of the shared Vp8FrameDecoder.idct; modes 1 to 3 take the
        // bilinear one of BlockCoder (RFC 6386, 14.5).
        this.predictors = mode == 0 ? idct.getPredictors() : new BlockCoder().getPredictors();
    }

    /**
     * Predicts a width x height block into both chroma planes from the reference at (x1, y1). The
     * vector is in eighth pixels: row moves the source along x and column along y. Example: row 13
     * and column -3 give fractions 5 and 5 and whole offsets 1 and -1.
     */
    private void reconstructChroma(int posnU, int posnV, PixelBuffer pixelBuffer, MotionVector motionVector, int x1, int y1, int width, int height, int frameWidth, int frameHeight, int stride, LzWindow.LzCopyOp[][] copyOpArr) {
        byte[] srcU = pixelBuffer.getPlanes()[1];
        byte[] srcV = pixelBuffer.getPlanes()[2];
        if (Vp8FrameDecoder.packVector(motionVector) != 0) {
            int row = motionVector.row;
            int x = row & 7;
            // Read as unsigned bytes. FILTER_EXTENTS[0] is the margin the filter needs before the
            // block for a given fraction, [1] is the extra width or height it reads, and [2] is
            // the margin it needs after the block.
            int dx2 = CoefTables.FILTER_EXTENTS[0][x] & 0xFF;
            int column = motionVector.column;
            int dy = column & 7;
            int dy2 = CoefTables.FILTER_EXTENTS[0][dy] & 0xFF;
            int sx = x1 + (row >> 3);
            int sy = y1 + (column >> 3);
            int posn = (sy * stride) + sx;
            // The direct path runs only when the whole filter footprint lies inside the frame.
            // Otherwise the footprint is first copied into the shared 32-byte-stride scratch.
            if (sx < dx2 || sx >= (frameWidth - width) - (CoefTables.FILTER_EXTENTS[2][x] & 0xFF) || sy < dy2 || sy >= (frameHeight - height) - (CoefTables.FILTER_EXTENTS[2][dy] & 0xFF)) {
                // reference block reaches past the frame edge: predict from a padded copy
                byte[] out = Vp8FrameDecoder.getState().getBuffer();
                // offset and (sx2, sy2) point dx2 columns left of the block and dy2 rows above it,
                // where the footprint starts.
                int offset = (posn - (dy2 * stride)) - dx2;
                int sx2 = sx - dx2;
                int sy2 = sy - dy2;
                int paddedWidth = width + (CoefTables.FILTER_EXTENTS[1][x] & 0xFF);
                int paddedHeight = height + (CoefTables.FILTER_EXTENTS[1][dy] & 0xFF);
                BlockCopier.copyBlock(out, offset, srcU, 32, stride, paddedWidth, paddedHeight, sx2, sy2, frameWidth, frameHeight);
                byte[] out2 = Vp8FrameDecoder.getState().getBuffer();
                LzWindow.LzCopyOp copyOp = copyOpArr[dy2][dx2];
                byte[] planeU = this.frameBuffer.getPlanes()[1];
                // Inside the scratch, the block's own top-left sits at dx2 + dy2 * 32, just past
                // the margin.
                copyOp.apply(planeU, posnU, stride, out2, dx2 + (dy2 * 32), 32, height, x, dy);
                // V refills the same scratch buffer, so the U prediction must finish before this
                // copy.
                BlockCopier.copyBlock(Vp8FrameDecoder.getState().getBuffer(), offset, srcV, 32, stride, width + (CoefTables.FILTER_EXTENTS[1][x] & 0xFF), height + (CoefTables.FILTER_EXTENTS[1][dy] & 0xFF), sx2, sy2, frameWidth, frameHeight);
                copyOpArr[dy2][dx2].apply(this.frameBuffer.getPlanes()[2], posnV, stride, Vp8FrameDecoder.getState().getBuffer(), dx2 + (dy2 * 32), 32, height, x, dy);
                return;
            }
            copyOpArr[dy2][dx2].apply(this.frameBuffer.getPlanes()[1], posnU, stride, srcU, posn, stride, height, x, dy);
            copyOpArr[dy2][dx2].apply(this.frameBuffer.getPlanes()[2], posnV, stride, srcV, posn, stride, height, x, dy);
            return;
        }
        // When packVector gives 0, the block is copied from the same position through the [0][0]
        // op with fractions 0, 0.
        copyOpArr[0][0].apply(this.frameBuffer.getPlanes()[1], posnU, stride, srcU, (y1 * stride) + 0 + x1, stride, height, 0, 0);
        copyOpArr[0][0].apply(this.frameBuffer.getPlanes()[2], posnV, stride, srcV, (stride * y1) + 0 + x1, stride, height, 0, 0);
    }

    /**
     * Predicts one luma block. The vector is in quarter pixels, so the whole offset is row >> 2
     * and the fraction is doubled into the eighth-pixel index the tables use. Example: row 5 gives
     * offset 1 and index 2; row -1 gives offset -1 and index 6.
     */
    private void reconstructLuma(int posn, PixelBuffer pixelBuffer, MotionVector motionVector, int x1, int y1, int width, int height, int frameWidth, int frameHeight, int stride, LzWindow.LzCopyOp[][] copyOpArr) {
        byte[] srcY = pixelBuffer.getPlanes()[0];
        if (Vp8FrameDecoder.packVector(motionVector) != 0) {
            int row = motionVector.row;
            int x = (row << 1) & 7;
            int dx = CoefTables.FILTER_EXTENTS[0][x] & 0xFF;
            int column = motionVector.column;
            int y = (column << 1) & 7;
            int dy = CoefTables.FILTER_EXTENTS[0][y] & 0xFF;
            int sx = x1 + (row >> 2);
            int sy = y1 + (column >> 2);
            int posn2 = (sy * stride) + sx;
            int srcStride;
            if (sx >= dx && sx < (frameWidth - width) - (CoefTables.FILTER_EXTENTS[2][x] & 0xFF) && sy >= dy && sy < (frameHeight - height) - (CoefTables.FILTER_EXTENTS[2][y] & 0xFF)) {
                srcStride = stride;
            } else {
                // reference block reaches past the frame edge: predict from a padded copy
                BlockCopier.copyBlock(Vp8FrameDecoder.getState().getBuffer(), (posn2 - (dy * stride)) - dx, srcY, 32, stride, width + (CoefTables.FILTER_EXTENTS[1][x] & 0xFF), height + (CoefTables.FILTER_EXTENTS[1][y] & 0xFF),
                        sx - dx, sy - dy, frameWidth, frameHeight);
                // From here on the read comes from the padded scratch, so the source stride
                // becomes 32 and the block starts after the dx, dy margin.
                srcY = Vp8FrameDecoder.getState().getBuffer();
                srcStride = 32;
                posn2 = (dy * 32) + dx;
            }
            copyOpArr[dy][dx].apply(this.frameBuffer.getPlanes()[0], posn, stride, srcY, posn2, srcStride, height, x, y);
            return;
        }
        copyOpArr[0][0].apply(this.frameBuffer.getPlanes()[0], posn, stride, srcY, (y1 * stride) + 0 + x1, stride, height, 0, 0);
    }

    /**
     * Moves 8 bytes from src to dst. When swap is set it goes through NumericUtils.swapRange,
     * otherwise through System.arraycopy. If either range would fall outside its array, the call
     * does nothing rather than throwing.
     */
    private static void copyBlock8(byte[] src, byte[] dst, int srcOffset, int dstOffset, boolean swap) {
        if (srcOffset >= 0 && dstOffset >= 0 && dstOffset + 8 <= dst.length && srcOffset + 8 <= src.length) {
            if (swap) {
                NumericUtils.swapRange(src, dst, srcOffset, dstOffset, 8);
            } else {
                System.arraycopy(src, srcOffset, dst, dstOffset, 8);
            }
        }
    }

    /**
     * Predicts one partition at (sx1, sy1) inside the macroblock: luma at full size, then chroma
     * at half the offsets and half the size. Example: a 16x8 partition at sy1 = 8 becomes an 8x4
     * chroma block at csy1 = 4.
     */
    private void reconstructSplit(int[] posns, PixelBuffer pixelBuffer, int x1, int y1, int sx1, int sy1, int width, int height, int frameWidth, int frameHeight, MotionVector motionVector) {
        // A separate copy is kept for chroma, so the mode-3 masking below never touches the vector
        // that luma used.
        MotionVector vec = motionVector.copy();
        reconstructLuma(posns[0] + (this.lumaStride * sy1) + sx1, pixelBuffer, motionVector.copy(), x1 + sx1, y1 + sy1, width, height, frameWidth, frameHeight, this.lumaStride,
                predictors[ConvertUtil.toByte(width == 8) & 0xFF]);
        // & -8 rounds toward negative infinity to a multiple of 8; for example, 13 becomes 8 and
        // -3 becomes -8.
        if (this.mode == 3) {
            vec.row &= -8;
            vec.column &= -8;
        }
        int cx1 = x1 >> 1;
        int cy1 = y1 >> 1;
        int csx1 = sx1 >> 1;
        int csy1 = sy1 >> 1;
        int chromaFrameWidth = frameWidth >> 1;
        int chromaFrameHeight = frameHeight >> 1;
        int chromaWidth = width >> 1;
        int chromaHeight = height >> 1;
        int posnU = posns[1];
        int chromaStride = this.chromaStride;
        int u = posnU + (csy1 * chromaStride) + csx1;
        int v = posns[2] + (chromaStride * csy1) + csx1;
        reconstructChroma(u, v, pixelBuffer, vec.copy(), cx1 + csx1, cy1 + csy1, chromaWidth, chromaHeight, chromaFrameWidth, chromaFrameHeight, this.chromaStride,
                predictors[(ConvertUtil.toByte(chromaWidth == 4) & 0xFF) + 1]);
    }

    /**
     * Moves 8-byte runs between the border rows and the pixel row above the macroblock. Bytes 8-15
     * of the previous entry go to its left, bytes 0-15 of this entry go over it, and bytes 0-7 of
     * the next entry go to its right unless this is the last column. Chroma runs move only when
     * getSkip() is false or in the first row. swap governs the runs taken from the previous entry
     * and the first luma run; all other runs always swap.
     */
    private void filterEdges(byte[][] borderRows, int index, int posnS, int posnU, int posnV, int mbX, int mbY, boolean swap) {
        int previous = index - 1;
        int posnS3 = posnS - this.lumaStride;
        int chromaStride = this.chromaStride;
        int posnU3 = posnU - chromaStride;
        int posnV3 = posnV - chromaStride;
        copyBlock8(borderRows[previous], frameBuffer.getPlanes()[0], 8, posnS3 - 8, swap);
        copyBlock8(borderRows[index], frameBuffer.getPlanes()[0], 0, posnS3, swap);
        copyBlock8(borderRows[index], frameBuffer.getPlanes()[0], 8, posnS3 + 8, true);
        if (mbX < mbCountX - 1) {
            copyBlock8(borderRows[index + 1], frameBuffer.getPlanes()[0], 0, posnS3 + 16, true);
        }
        if (!frameHeader.getSkip() || mbY == 0) {
            copyBlock8(borderRows[previous], frameBuffer.getPlanes()[1], 16, posnU3 - 8, swap);
            copyBlock8(borderRows[previous], frameBuffer.getPlanes()[2], 24, posnV3 - 8, swap);
            copyBlock8(borderRows[index], frameBuffer.getPlanes()[1], 16, posnU3, true);
            copyBlock8(borderRows[index], frameBuffer.getPlanes()[2], 24, posnV3, true);
        }
    }

    /**
     * Replaces an intra mode that needs a missing neighbour, depending on whether the macroblock
     * is in the first column or the first row. Example: mode 3 gives 8 at (0, 0), 2 elsewhere in
     * the first column, 1 elsewhere in the first row and 3 otherwise. Mode 0 gives 6, 5 or 4 in
     * the same way. Modes above 3 pass through unchanged.
     */
    private static int mapIntraMode(int depth, int mbX, int mbY) {
        int mapped;
        if (depth == 0) {
            if (mbX == 0) {
                return mbY == 0 ? 6 : 5;
            }
            if (mbY == 0) {
                return 4;
            }
        } else if (depth == 1) {
            if (mbX == 0) {
                return 8;
            }
        } else if (depth == 2) {
            if (mbY == 0) {
                return 7;
            }
        } else if (depth == 3) {
            if (mbX == 0) {
                if (mbY == 0) {
                    return 8;
                }
                mapped = 2;
            } else {
                if (mbY != 0) {
                    return depth;
                }
                mapped = 1;
            }
            return mapped;
        }
        return depth;
    }

    /**
     * The coding state's offset selects the layout: 0 is two 16x8 halves, 1 is two 8x16 halves, 2
     * is four 8x8 quarters, 3 is sixteen 4x4 luma blocks plus four 4x4 chroma blocks, and 4 is one
     * 16x16 block using copyState(). Any other value predicts nothing. Vectors are copied before
     * use, so the stored ones stay unchanged.
     */
    public void reconstructInter(PixelBuffer pixelBuffer, int[] posns,
                                 CodingState[] states,
                                 int index, int mbX, int mbY) {
        this.frameBuffer = pixelBuffer;
        this.lumaStride = pixelBuffer.getStrides()[0];
        this.chromaStride = pixelBuffer.getStrides()[2];
        int x1 = mbX << 4;
        int y1 = mbY << 4;
        // Frame size in pixels, counted in whole macroblocks; these are the bounds the luma and
        // chroma helpers test against.
        int frameWidth = mbCountX * 16;
        int frameHeight = mbCountY * 16;
        // The & 0xFF reads the level as unsigned, giving an index from 0 to 255.
        PixelBuffer referenceFrame = referenceFrames[states[index].getLevel() & 0xFF];
        MotionVector[] useVec = states[index].getItems();

        switch (states[index].getOffset()) {
            case 0:
                reconstructSplit(posns, referenceFrame, x1, y1, 0, 0, 16, 8, frameWidth, frameHeight, useVec[0].copy());
                reconstructSplit(posns, referenceFrame, x1, y1, 0, 8, 16, 8, frameWidth, frameHeight, useVec[1].copy());
                return;
            case 1:
                reconstructSplit(posns, referenceFrame, x1, y1, 0, 0, 8, 16, frameWidth, frameHeight, useVec[0].copy());
                reconstructSplit(posns, referenceFrame, x1, y1, 8, 0, 8, 16, frameWidth, frameHeight, useVec[1].copy());
                return;
            case 2:
                reconstructSplit(posns, referenceFrame, x1, y1, 0, 0, 8, 8, frameWidth, frameHeight, useVec[0].copy());
                reconstructSplit(posns, referenceFrame, x1, y1, 8, 0, 8, 8, frameWidth, frameHeight, useVec[1].copy());
                reconstructSplit(posns, referenceFrame, x1, y1, 0, 8, 8, 8, frameWidth, frameHeight, useVec[2].copy());
                reconstructSplit(posns, referenceFrame, x1, y1, 8, 8, 8, 8, frameWidth, frameHeight, useVec[3].copy());
                return;
            case 3:
                // Reused for all four chroma blocks; each reconstructChroma call gets its own
                // copy.
                MotionVector avgVec = MotionVector.zero();
                for (int subRow = 0; subRow < 4; subRow++) {
                    for (int subCol = 0; subCol < 4; subCol++) {
                        int rowOffset = subRow * 4;
                        // Top-left of luma subblock (subRow, subCol): rowOffset rows down and
                        // subCol * 4 columns across from posns[0].
                        int posnY = (subCol << 2) + (posns[0] + (this.lumaStride * rowOffset));
                        reconstructLuma(posnY, referenceFrame, useVec[rowOffset + subCol].copy(), (subCol * 4) + x1, rowOffset + y1, 4, 4, frameWidth, frameHeight, this.lumaStride, predictors[2]);
                    }
                }
                int cx1 = x1 >> 1;
                int cy1 = y1 >> 1;
                int chromaFrameWidth = frameWidth >> 1;
                int chromaFrameHeight = frameHeight >> 1;
                for (int subRow = 0; subRow < 2; subRow++) {
                    for (int subCol = 0; subCol < 2; subCol++) {
                        // each chroma block takes the rounded average of the four luma vectors it covers
                        int lumaRow = subRow * 2;
                        int lumaCol = subCol * 2;
                        // Indices into the 16 luma vectors, stored row by row. For example, subRow
                        // 1 and subCol 0 average vectors 8, 9, 12 and 13.
                        int topLeft = (lumaRow << 2) + lumaCol;
                        int topRight = topLeft + 1;
                        int bottomLeft = ((lumaRow + 1) << 2) + lumaCol;
                        int bottomRight = bottomLeft + 1;
                        int sumRow = useVec[topLeft].row + useVec[topRight].row + useVec[bottomLeft].row + useVec[bottomRight].row;
                        int sumColumn = useVec[topLeft].column + useVec[topRight].column + useVec[bottomLeft].column + useVec[bottomRight].column;
                        // Adding sum >> 31 (which is -1 when the sum is negative) makes the
                        // division by 4 round halves away from zero: 6 gives 2, -6 gives -2, 5
                        // gives 1. The quarter-pixel luma average is passed unchanged to the
                        // half-size chroma plane, where reconstructChroma reads it in eighth
                        // pixels.
                        avgVec.row = (sumRow + 2 + (sumRow >> 31)) >> 2;
                        avgVec.column = (sumColumn + 2 + (sumColumn >> 31)) >> 2;
                        if (this.mode == 3) {
                            avgVec.row &= -8;
                            avgVec.column &= -8;
                        }
                        int rowOffset = subRow * 4;
                        int colOffset = subCol << 2;
                        int chromaStride = this.chromaStride;
                        int posnU = posns[1] + (rowOffset * chromaStride) + colOffset;
                        int posnV = posns[2] + (chromaStride * rowOffset) + colOffset;
                        reconstructChroma(posnU, posnV, referenceFrame, avgVec.copy(), (subCol * 4) + cx1, rowOffset + cy1, 4, 4, chromaFrameWidth, chromaFrameHeight, this.chromaStride, predictors[2]);
                    }
                }
                return;
            case 4:
                reconstructSplit(posns, referenceFrame, x1, y1, 0, 0, 16, 16, frameWidth, frameHeight, states[index].copyState());
                return;
            default:
                return;
        }
    }

    /**
     * Predicts the luma with either one whole-macroblock op or sixteen 4x4 subblock ops in raster
     * order, each followed by its residual step. Then one chroma op predicts U and V. Border runs
     * are moved in before prediction and moved again with swap=false afterwards, only below the
     * first row and only when loopFilterEnabled is set.
     */
    public void reconstructIntra(PixelBuffer pixelBuffer, int[] posns,
                                 CodingState[] states,
                                 int index, int mbX, int mbY) {
        this.frameBuffer = pixelBuffer;
        this.lumaStride = pixelBuffer.getStrides()[0];
        this.chromaStride = this.frameBuffer.getStrides()[2];
        if (mbY != 0 && (this.loopFilterEnabled || mbY == 0)) {
            filterEdges(borders, mbX + 1, posns[0], posns[1], posns[2], mbX, mbY, true);
        }
        // A depth below 4 means a single 16x16 luma op, whose index mapIntraMode adjusts at the
        // frame edges.
        if (states[index].getDepth() < 4) {
            int intraMode = mapIntraMode(states[index].getDepth(), mbX, mbY);
            transforms.getLumaOps()[intraMode].apply(frameBuffer.getPlanes()[0], posns[0], lumaStride);
        } else {
            int posnY = posns[0];
            // Holds sixteen subblock modes read row by row: modeIdx + col, with modeIdx stepping
            // by 4.
            byte[] bwAboves = states[index].getBuffer();
            byte[] aboves = {127, 127, 127, 127};
            // Position just right of the macroblock in the row above, where its above-right pixels
            // begin.
            int posnYaboveRight = posnY - this.lumaStride + 16;
            byte[] edgeAboveRight = null;
            // In the last macroblock column below the first row, all four above-right bytes repeat
            // the pixel at posnYaboveRight - 1. With 10 columns, for example, this applies at mbX
            // = 9.
            if (mbY != 0 && mbX == mbCountX - 1) {
                posnYaboveRight--;
                // Past the frame's right edge the above-right pixels repeat the last pixel above.
                byte last = frameBuffer.getPlanes()[0][posnYaboveRight];
                edgeAboveRight = new byte[] {last, last, last, last};
            }
            byte[][] labels = Vp8FrameDecoder.getState().getByteTable();
            // When isActive is set, the residual flags of every subblock are zeroed, so the
            // residual step after each prediction is skipped.
            if (states[index].isActive()) {
                NumericUtils.fillBytes(labels[0], (byte) 0, false, 0, 4);
                NumericUtils.fillBytes(labels[1], (byte) 0, false, 0, 4);
                NumericUtils.fillBytes(labels[2], (byte) 0, false, 0, 4);
                NumericUtils.fillBytes(labels[3], (byte) 0, false, 0, 4);
            }
            int modeIdx = 0;
            for (int sub = 0; sub < 4; sub++) {
                // For each subblock row, the above-right pointer starts 4 past the row's first
                // subblock in the line above, and it advances by 4 per column at the end of the
                // inner loop.
                int posnAboveRight = posnY + 4 - this.lumaStride;
                byte[] aboveRight = frameBuffer.getPlanes()[0];
                for (int col = 0; col < 4; col++) {
                    int stride = this.lumaStride;
                    int posnSub = col * 4;
                    int posnCur = posnY + posnSub;
                    byte[] src = frameBuffer.getPlanes()[0];
                    // Padded scratch with an 8-byte stride. The subblock sits at offset 12 (row 1,
                    // column 4), its top neighbours at bytes 4-7, the corner at byte 3 and its
                    // left neighbours at bytes 11, 19, 27 and 35.
                    byte[] edges = new byte[40];
                    // Column 3 in every row takes the macroblock's above-right pixels, or their
                    // repeated copy. In the first macroblock row, subblock row 0 and column 3 use
                    // the four 127 bytes instead; the other subblocks read the row above inside
                    // the frame.
                    if (sub != 0 && col != 3 || mbY != 0) {
                        if (col == 3) {
                            aboveRight = frameBuffer.getPlanes()[0];
                            posnAboveRight = posnYaboveRight;
                            if (edgeAboveRight != null) {
                                aboveRight = edgeAboveRight;
                                posnAboveRight = 0;
                            }
                        }
                    } else {
                        aboveRight = aboves;
                        posnAboveRight = 0;
                    }
                    boolean fillEdges = false;
                    int subMode = bwAboves[modeIdx + col] & 0xFF;
                    int subX = mbX + col;
                    int subY = mbY + sub;
                    // modes that need missing neighbours switch to a fallback mode or to a padded edge buffer
                    switch (subMode) {
                        case 0:
                            if (subX == 0 && subY != 0) {
                                fillEdges = true;
                            } else if (subY == 0) {
                                subMode = 12;
                            }
                            break;
                        case 1:
                            if (subY == 0) {
                                fillEdges = true;
                            } else if (subX == 0) {
                                subMode = 13;
                            }
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                            if (subY == 0 || subX == 0) {
                                fillEdges = true;
                            }
                            break;
                        case 3:
                        case 7:
                            if (subY == 0) {
                                subMode = 12;
                            }
                            break;
                        case 8:
                            if (subX == 0) {
                                subMode = 13;
                            }
                            break;
                        case 9:
                            if (subX == 0) {
                                subMode = subY != 0 ? 10 : 13;
                            } else if (subY == 0) {
                                subMode = 14;
                            }
                            break;
                        default:
                            break;
                    }
                    int srcOffset;
                    if (fillEdges) {
                        // Missing neighbours are filled with 127 above (the corner included) and
                        // -127 on the left. A present top row is copied as one 4-byte int.
                        if (subY == 0) {
                            edges[3] = 127;
                            edges[4] = 127;
                            edges[5] = 127;
                            edges[6] = 127;
                            edges[7] = 127;
                        } else {
                            ByteUtils.copyIntAt(edges, frameBuffer.getPlanes()[0], 4, posnCur - this.lumaStride);
                            if (subX == 0) {
                                edges[3] = -127;
                            } else {
                                edges[3] = frameBuffer.getPlanes()[0][posnCur - this.lumaStride - 1];
                            }
                        }
                        if (subX == 0) {
                            edges[11] = -127;
                            edges[19] = -127;
                            edges[27] = -127;
                            edges[35] = -127;
                        } else {
                            edges[11] = frameBuffer.getPlanes()[0][posnCur - 1];
                            edges[19] = frameBuffer.getPlanes()[0][posnCur + this.lumaStride - 1];
                            edges[27] = frameBuffer.getPlanes()[0][posnCur + (this.lumaStride << 1) - 1];
                            edges[35] = frameBuffer.getPlanes()[0][posnCur + this.lumaStride * 3 - 1];
                        }
                        src = edges;
                        stride = 8;
                        srcOffset = 12;
                    } else {
                        srcOffset = posnCur;
                    }
                    transforms.getSubblockOps()[subMode].apply(src, srcOffset, aboveRight, posnAboveRight, stride);
                    // The op wrote into the scratch, so its four 4-byte rows are copied back into
                    // the frame.
                    if (fillEdges) {
                        ByteUtils.copyIntAt(frameBuffer.getPlanes()[0], edges, posnCur, 12);
                        ByteUtils.copyIntAt(frameBuffer.getPlanes()[0], edges, this.lumaStride + posnCur, 20);
                        ByteUtils.copyIntAt(frameBuffer.getPlanes()[0], edges, (this.lumaStride << 1) + posnCur, 28);
                        ByteUtils.copyIntAt(frameBuffer.getPlanes()[0], edges, this.lumaStride * 3 + posnCur, 36);
                    }
                    // Residual step for each subblock: flag 1 uses LzWindow.fillDcPrediction and
                    // any other non-zero flag uses Vp8FrameDecoder.idct.fillPrediction, both with
                    // that subblock's getProbs() entry. A flag of 0 skips the step.
                    int coefFlag = labels[sub][col] & 0xFF;
                    if (coefFlag != 0) {
                        if (coefFlag == 1) {
                            LzWindow.fillDcPrediction(frameBuffer.getPlanes()[0], posnCur, Vp8FrameDecoder.getState().getProbs()[sub][col], this.lumaStride);
                        } else {
                            Vp8FrameDecoder.idct.fillPrediction(frameBuffer.getPlanes()[0], posnCur, Vp8FrameDecoder.getState().getProbs()[sub][col], this.lumaStride);
                        }
                    }
                    posnAboveRight += 4;
                }
                posnY += this.lumaStride * 4;
                modeIdx += 4;
            }
        }
        // The chroma mode goes through the same edge mapping, and one op serves both planes with
        // the shared chroma stride.
        int cmode = mapIntraMode(states[index].getMode() & 0xFF, mbX, mbY);
        transforms.getChromaOps()[cmode].apply(frameBuffer.getPlanes()[1], posns[1], chromaStride);
        transforms.getChromaOps()[cmode].apply(frameBuffer.getPlanes()[2], posns[2], chromaStride);
        if (mbY != 0 && (this.loopFilterEnabled || mbY == 0)) {
            filterEdges(borders, mbX + 1, posns[0], posns[1], posns[2], mbX, mbY, false);
        }
    }
}
