/*
 * Maps destination pixel positions to positions in a source image, and box-averages a byte raster.
 * Source and destination sizes are stored, and setting either one discards the cached position
 * maps. computeXSteps and computeYSteps double the destination extent until it is within a factor
 * of two of the source, counting the halvings in a shift and halving the working source size each
 * time, and then fill per-destination maps in sixteenths of a working pixel. scaleRect builds
 * those maps on demand and turns a destination-space rectangle into the full-resolution source
 * area it needs. scaleImage averages blocks of source bytes into dst on its own.
 */
package image.scale;

import java.util.Arrays;

import app.convert.EncodingException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;

public class Scaler {
    /**
     * Row i holds (j*i + 8) >> 4, which is j*i/16 rounded, for j from -255 to 255 at index j +
     * 256. Index 0 is never written. For example, i = 8 and j = 100 give (800 + 8) >> 4 = 50.
     */
    public static final short[][] SCALE_TABLE = new short[16][];

    static {
        int i = 0;
        while (i < 16) {
            SCALE_TABLE[i] = new short[512];
            short[] scaleTbl = SCALE_TABLE[i];
            int j = -255;
            while (j <= 255) {
                scaleTbl[j + 256] = (short) ((j * i) + 8 >> 4);
                j++;
            }
            i++;
        }
    }

    private int[] xMap;
    private int[] yMap;
    private int destHeight;
    private int destWidth;
    private int scaledHeight;
    private int scaledWidth;
    private int srcHeight;
    private int srcWidth;
    private int xShift;
    private int yShift;

    /**
     * Only sizes are stored here; the maps are built when scaleRect first needs them.
     */
    public Scaler(int srcWidth2, int srcHeight2, int destWidth2, int destHeight2) {
        this.xMap = null;
        this.yMap = null;
        this.destHeight = 0;
        this.destWidth = 0;
        this.scaledHeight = 0;
        this.scaledWidth = 0;
        this.srcHeight = 0;
        this.srcWidth = 0;
        this.xShift = 0;
        this.yShift = 0;
        setSrcSize(srcWidth2, srcHeight2);
        setDestSize(destWidth2, destHeight2);
    }

    /**
     * Throws EncodingException unless all four sizes are positive.
     */
    private void checkState() {
        if (this.srcWidth <= 0 || this.srcHeight <= 0 || this.destWidth <= 0 || this.destHeight <= 0) {
            throw new EncodingException("Scaler undefined size");
        }
    }

    /** Fills map with source positions in 1/16 pixel units, capped at the last position of m. */
    private static void computeSteps(int[] map, int m, int dest, int src, int ratio) {
        // step is the source extent in sixteenths. It is divided by ratio once per destination
        // position, and the remainder is carried so that fractions accumulate instead of being
        // lost. start puts the first sample half a step in, minus half a pixel.
        int step = src << 4;
        int start = (step + ratio) / (ratio * 2) - 8;
        int remainder = ratio / 2;
        // Example: src 4, ratio 2, dest 2 and m 4 give step 64, start (64 + 2)/4 - 8 = 8 and max
        // 48, so the map becomes [8, 40] and pos ends at 72.
        int max = m - 1 << 4;
        int pos = start;
        for (int i = 0; i < dest; i++) {
            map[i] = pos < max ? pos : max;
            int acc = remainder + step;
            pos += acc / ratio;
            remainder = acc % ratio;
        }
        // When ratio equals dest, the dest steps must add up to exactly one full step; in the
        // example above, 8 + 64 = 72 passes.
        if (ratio == dest && pos != start + step) {
            throw new EncodingException("Scaler assertion");
        }
    }

    /**
     * Convenience form that discards the working-grid rectangle.
     */
    public Rect scale(Rect src) {
        return scaleRect(src, new Rect());
    }

    /**
     * src is in destination coordinates, as the check against destWidth and destHeight shows.
     * outRect receives the covered span in the halved working grid, and the returned rectangle
     * shifts it back to full source coordinates, clipped to the source size. For example, with
     * xShift 1, working columns 3 to 7 become source columns 6 to 14.
     */
    public Rect scaleRect(Rect src, Rect outRect) {
        Rect dest = new Rect();
        if (src.getLeftEdge() < 0 || src.getTopEdge() < 0 || src.getRightEdge() > this.destWidth || src.getBottom() > this.destHeight) {
            throw new EncodingException(StringUtils2.concat("desired rectangle too big: ", IntConversions.formatIntDefault(src.getLeftEdge()), ",", IntConversions.formatIntDefault(src.getTopEdge()), ",", IntConversions.formatIntDefault(src.getRightEdge()), ",",
                    IntConversions.formatIntDefault(src.getBottom()), ",", IntConversions.formatIntDefault(this.destWidth), ",", IntConversions.formatIntDefault(this.destHeight)));
        }
        if (this.yMap == null) {
            computeYSteps(0, 0);
        }
        if (this.xMap == null) {
            computeXSteps(0, 0);
        }
        outRect.setLeftEdge(this.xMap[src.getLeftEdge()] >> 4);
        outRect.setTopEdge(this.yMap[src.getTopEdge()] >> 4);
        // Adding 15 before the shift rounds the last sample position up to a whole working pixel.
        outRect.setRightEdge((this.xMap[src.getRightEdge() - 1] + 16) - 1 >> 4);
        outRect.setBottomEdge((this.yMap[src.getBottom() - 1] + 16) - 1 >> 4);
        outRect.setLeftEdge(outRect.getLeftEdge() > 0 ? outRect.getLeftEdge() : 0);
        // Adds 1 so the edge is exclusive, unless the edge has already reached the working size,
        // in which case the size is used.
        outRect.setRightEdge(outRect.getRightEdge() < this.scaledWidth ? outRect.getRightEdge() + 1 : this.scaledWidth);
        outRect.setTopEdge(outRect.getTopEdge() > 0 ? outRect.getTopEdge() : 0);
        outRect.setBottomEdge(outRect.getBottom() < this.scaledHeight ? outRect.getBottom() + 1 : this.scaledHeight);
        dest.setLeftEdge(outRect.getLeftEdge() << this.xShift);
        if (dest.getLeftEdge() < 0) {
            dest.setLeftEdge(0);
        }
        dest.setRightEdge(outRect.getRightEdge() << this.xShift);
        if (dest.getRightEdge() > this.srcWidth) {
            dest.setRightEdge(this.srcWidth);
        }
        dest.setTopEdge(outRect.getTopEdge() << this.yShift);
        if (dest.getTopEdge() < 0) {
            dest.setTopEdge(0);
        }
        dest.setBottomEdge(outRect.getBottom() << this.yShift);
        if (dest.getBottom() > this.srcHeight) {
            dest.setBottomEdge(this.srcHeight);
        }
        return dest;
    }

    /**
     * Clearing the maps makes the next scaleRect rebuild them for the new size.
     */
    public void setDestSize(int dw, int dh) {
        this.destWidth = dw;
        this.destHeight = dh;
        this.yMap = null;
        this.xMap = null;
    }

    /**
     * xSteps[dx] is the number of source columns averaged into destination column dx, taken as the
     * difference between successive converted multiples of the source-per-destination ratio.
     * ySteps does the same for rows.
     */
    public void scaleImage(Rect r, Bounds src, Rect rect, Bounds dst) {
        int srcW = r.getWidth();
        int dw = rect.getWidth();
        int dh = rect.getHeight();
        int bpp = src.getBytesPerPixel();
        int srcStride = srcW * bpp;
        int dstStride = this.destWidth * bpp;
        int[][] xsteps = {null};
        int[][] ysteps = {null};
        int srcH = r.getHeight();
        double xscale = 1.0 / ((double) dw / srcW);
        double yscale = 1.0 / ((double) dh / srcH);
        xsteps[0] = new int[dw];
        int scaledPix = ValueConverter.doubleToInt(xscale);
        int dx = 0;
        int tmp = 0;
        while (dx < dw) {
            xsteps[0][dx] = scaledPix - tmp;
            int next = ValueConverter.doubleToInt((dx + 2) * xscale);
            dx++;
            tmp = scaledPix;
            scaledPix = next;
        }
        // A zero first step is forced to 1, and the last later step equal to 1 is zeroed so the
        // steps still add up to the same total.
        if (xsteps[0][0] == 0) {
            xsteps[0][0] = 1;
            for (int dx2 = dw - 1; dx2 > 0; dx2--) {
                if (xsteps[0][dx2] == 1) {
                    xsteps[0][dx2] = 0;
                    break;
                }
            }
        }
        ysteps[0] = new int[dh];
        int scaledPix2 = ValueConverter.doubleToInt(yscale);
        int dy = 0;
        int tmp2 = 0;
        while (dy < dh) {
            ysteps[0][dy] = scaledPix2 - tmp2;
            int next = ValueConverter.doubleToInt((dy + 2) * yscale);
            dy++;
            tmp2 = scaledPix2;
            scaledPix2 = next;
        }
        if (ysteps[0][0] == 0) {
            ysteps[0][0] = 1;
            for (int dy2 = dh - 1; dy2 > 0; dy2--) {
                if (ysteps[0][dy2] == 1) {
                    ysteps[0][dy2] = 0;
                    break;
                }
            }
        }
        int[] xSteps = xsteps[0];
        int[] ySteps = ysteps[0];
        dst.resize(rect.getHeight(), rect.getWidth(), null);
        byte[] dstLine = new byte[dstStride];
        byte[] srcBuf = src.getData();
        int[] px = new int[bpp];
        // srcPos is a byte offset to a source row and is reassigned to the offset reached, so each
        // output row starts where the previous row's source rows ended.
        for (int srcPos = 0; srcPos < srcH; srcPos++) {
            int y = 0;
            while (y < dh) {
                int yStep = ySteps[y];
                int rowPos = srcPos;
                int dstIdx = 0;
                int colOffset = 0;
                for (int x = 0; x < dw; x++) {
                    int xStep = xSteps[x];
                    rowPos = srcPos;
                    Arrays.fill(px, 0);
                    // Adds up yStep rows of xStep pixels per channel before dividing by their
                    // count.
                    for (int sy = 1; sy <= yStep; sy++) {
                        int idx = rowPos + colOffset;
                        for (int sx = 1; sx <= xStep; sx++) {
                            int c = 0;
                            while (c < bpp) {
                                px[c] += srcBuf[idx] & 0xFF;
                                c++;
                                idx++;
                            }
                        }
                        rowPos += srcStride;
                    }
                    // A row whose yStep is 0 writes nothing, so dstLine keeps its previous
                    // contents and that earlier output row is copied again.
                    if (yStep > 0 && xStep > 0) {
                        int count = xStep * yStep;
                        int c = 0;
                        while (c < bpp) {
                            dstLine[dstIdx] = (byte) (px[c] / count);
                            c++;
                            dstIdx++;
                        }
                    } else if (xStep <= 0 && dstIdx > 2) {
                        // repeat the previous output pixel
                        int back = bpp;
                        // back drops by one as idx rises, so dstIdx - back walks through the bytes
                        // of the previous pixel in channel order.
                        int idx = dstIdx;
                        int c = 0;
                        while (c < bpp) {
                            dstLine[idx] = dstLine[dstIdx - back];
                            c++;
                            back--;
                            idx++;
                        }
                        dstIdx = idx;
                    }
                    // Skips past the xStep source pixels just read, which is none for a zero step.
                    colOffset += xStep * bpp;
                }
                // Rows are placed at y times dstStride, which is based on destWidth.
                System.arraycopy(dstLine, 0, dst.getData(), y * dstStride, dstStride);
                y++;
                srcPos = rowPos;
            }
        }
    }

    public void setSrcSize(int sw, int sh) {
        this.srcWidth = sw;
        this.srcHeight = sh;
        this.yMap = null;
        this.xMap = null;
    }

    /**
     * Zero for both arguments means the stored sizes are used, and any other non-positive value
     * throws. For example, srcWidth 100 and destWidth 20 double dw to 40 and then 80, giving
     * xShift 2 and scaledWidth 25. Each destination column then advances 1600/80 = 20 sixteenths,
     * which is 1.25 working pixels, or 5 source pixels.
     */
    public void computeXSteps(int dw, int sw) {
        checkState();
        if (dw == 0 && sw == 0) {
            dw = this.destWidth;
            sw = this.srcWidth;
        } else if (dw <= 0 || sw <= 0) {
            throw new EncodingException("Scaler illegal ratio");
        }
        this.xShift = 0;
        this.scaledWidth = this.srcWidth;
        for (; dw * 2 < sw; dw <<= 1) {
            this.xShift++;
            this.scaledWidth = this.scaledWidth + 1 >> 1;
        }
        // An existing map is reused, and its length always follows destWidth.
        if (this.xMap == null) {
            this.xMap = new int[this.destWidth];
        }
        computeSteps(this.xMap, this.scaledWidth, this.destWidth, sw, dw);
    }

    /**
     * Same procedure as computeXSteps, applied to heights.
     */
    public void computeYSteps(int dh, int sh) {
        checkState();
        if (dh == 0 && sh == 0) {
            dh = this.destHeight;
            sh = this.srcHeight;
        } else if (dh <= 0 || sh <= 0) {
            throw new EncodingException("Scaler illegal ratio");
        }
        this.yShift = 0;
        this.scaledHeight = this.srcHeight;
        for (; dh * 2 < sh; dh <<= 1) {
            this.yShift++;
            this.scaledHeight = this.scaledHeight + 1 >> 1;
        }
        if (this.yMap == null) {
            this.yMap = new int[this.destHeight];
        }
        computeSteps(this.yMap, this.scaledHeight, this.destHeight, sh, dh);
    }
}
