/*
 * Static helpers that build a reduced, scaled raster for a region of a page from two sources. The
 * first is the page's background decoder, decoded at a power-of-two subsample and rescaled when
 * the requested reduction isn't a direct multiple. The second is the page's cached tile image,
 * whose tiles are drawn in palette colors over that raster. renderOrFallback combines the two;
 * hasRenderableLayers and isSizeMatched test whether a page's dimensions and sources fit. The
 * native reduction of a source is found by matching rounded-up divisions of the page size against
 * the source size.
 */
package image.pages;

import app.codec.frame.FrameDecoder;
import app.veldevan.IntList;
import dom.element.HeaderBox;
import app.palette.PaletteReader;
import image.scale.Bounds;
import image.scale.RasterBuffer;
import image.scale.RasterView;
import image.scale.Rect;
import image.scale.Scaler;
import a.a.a.x5.b.a.state.Extent;
import a.a.a.x5.b.a.state.ImageFrame;
import a.a.a.x5.b.a.state.TileRaster;
import app.imaging.IntRect;
import a.a.a.x5.collections.GrowableList;
import app.document.page.Page;

public final class TileRenderer {
    /**
     * Turns the requested scale into a factor relative to the page's ratio, clamped to 0.1..10. A
     * non-positive scale or missing dimensions give 1. Example: d = 3.0 with ratio 1.5 gives 2.0,
     * while ratio 0.2 gives 15, which is clamped to 10.
     */
    private static double clampScale(double d, Page page) {
        double d2 = 1.0d;
        HeaderBox dimensions = page.getDimensions();
        if (d > 0.0d && dimensions != null) {
            d2 = d / dimensions.getRatio();
        }
        if (d2 < 0.1d) {
            return 0.1d;
        }
        return d2 > 10.0d ? 10.0d : d2;
    }

    // smallest factor below 16 that reduces the full size to the given reduced size
    public static int findDivisor(int i, int i2, int i3, int i4) {
        // Reduction is ceiling division. For sizes 100 and 50 with reduced sizes 34 and 17, factor
        // 3 matches: (100+2)/3 = 34 and (50+2)/3 = 17. No factor matches when 16 is returned, and
        // every caller in this class rejects 16.
        for (int i5 = 1; i5 < 16; i5++) {
            if ((((i + i5) - 1) / i5) == i3 && (((i2 + i5) - 1) / i5) == i4) {
                return i5;
            }
        }
        return 16;
    }

    /**
     * Renders rect from the background decoder at reduction i into bounds, or into a new Bounds.
     * It returns null when dimensions are missing or non-positive, when the decoder is missing or
     * empty, or when the decoder's native reduction falls outside 1..12. A result is multiplied by
     * the clamped scale unless that is exactly 1.
     */
    public static Bounds renderScaled(Rect rect, int i, double d, Bounds bounds, Page page) {
        int i2 = 0;
        HeaderBox dimensions = page.getDimensions();
        int firstValue = dimensions == null ? 0 : dimensions.getFirstValue();
        int secondValue = dimensions == null ? 0 : dimensions.getSecondValue();
        if (firstValue <= 0 || secondValue <= 0) {
            return null;
        }
        double clampScale = clampScale(d, page);
        FrameDecoder defaultColorModel = page.getBackgroundDecoder();
        if (defaultColorModel == null) {
            return null;
        }
        int height = defaultColorModel.getHeight();
        int width = defaultColorModel.getWidth();
        if (height == 0 || width == 0 || firstValue == 0 || secondValue == 0) {
            return null;
        }
        // The reduction already built into the decoder's size relative to the page; the requested
        // i is measured against it.
        int findDivisor = findDivisor(firstValue, secondValue, height, width);
        if (findDivisor <= 0 || findDivisor > 12) {
            return null;
        }
        Bounds[] boundsArr = new Bounds[]{null};
        IntRect intRect = new IntRect(firstValue, secondValue, height, width);
        // When i is the native reduction times 1, 2, 4 or 8, the decoder produces the result
        // directly at that subsample factor. For example, native 3 with i = 6 uses factor 2.
        if (i == findDivisor) {
            boundsArr[0] = defaultColorModel.applyInverseTransform(1, rect, bounds);
        } else if (i == findDivisor * 2) {
            boundsArr[0] = defaultColorModel.applyInverseTransform(2, rect, bounds);
        } else if (i == findDivisor * 4) {
            boundsArr[0] = defaultColorModel.applyInverseTransform(4, rect, bounds);
        } else if (i == findDivisor * 8) {
            boundsArr[0] = defaultColorModel.applyInverseTransform(8, rect, bounds);
        } else {
            IntRect copy = intRect.copy();
            // largest power of two (at most 16) whose reduced size is not below the requested one
            int i3 = 16;
            // Example: native divisor 3 and i = 20. 16*3 and 8*3 both exceed 20, but 4*3 = 12 does
            // not, so i2 = 4. The Scaler then maps the combined factor 12 to the requested 20.
            while (true) {
                if (i3 <= 1) {
                    break;
                }
                if (i < i3 * findDivisor) {
                    i3 >>= 1;
                } else {
                    i2 = i3;
                    break;
                }
            }
            // If i is below twice the divisor, the loop ends at 1 with i2 still 0, so the decode
            // uses factor 1.
            if (i2 == 0) {
                i2 = 1;
            }
            // Sizes are rounded up after dividing by i2, and the origin is rounded up after
            // dividing by i. For example, width 101 with i2 = 4 gives (101+3)/4 = 26.
            int width2 = (copy.width() + i2) - 1;
            height = (copy.height() + i2) - 1;
            int left = copy.left();
            int top = copy.top();
            int i4 = ((i - 1) + left) / i;
            int i5 = ((top + i) - 1) / i;
            height /= i2;
            Scaler scaler = new Scaler(width2 / i2, height, i4, i5);
            scaler.computeXSteps(findDivisor * i2, i);
            scaler.computeYSteps(i2 * findDivisor, i);
            Rect scale = scaler.scale(rect);
            Bounds decoded = defaultColorModel.applyInverseTransform(i2, scale, null);
            // A caller-supplied bounds is reused as the destination of the rescale; otherwise a
            // new one is made.
            boundsArr[0] = bounds == null ? new Bounds() : bounds;
            scaler.scaleImage(scale, decoded, rect, boundsArr[0]);
        }
        Bounds bounds2 = boundsArr[0];
        if (!(bounds2 == null || clampScale == 1.0d)) {
            bounds2.scale(clampScale);
        }
        return boundsArr[0];
    }

    /**
     * Draws the page's cached tile layer onto bounds for rect at reduction i and reports whether
     * drawing happened. It returns false when dimensions, the cached image, or a usable palette
     * are missing.
     */
    public static boolean renderLayers(Bounds bounds, Rect rect, int i, double d, Page page) {
        HeaderBox dimensions = page.getDimensions();
        if (dimensions == null) {
            return false;
        }
        int firstValue = dimensions.getFirstValue();
        int secondValue = dimensions.getSecondValue();
        if (firstValue <= 0 || secondValue <= 0) {
            return false;
        }
        double clampScale = clampScale(d, page);
        TileRaster cachedImage = page.getCachedImage();
        if (cachedImage == null) {
            return false;
        }
        PaletteReader transparency = page.getTransparency();
        if (transparency == null) {
            // Without transparency, the default render is blended with the render target. Divisors
            // below 16 are accepted here.
            if (page.getColorModel() != null) {
                RasterView renderDefault = page.renderDefault(rect);
                if (renderDefault == null || bounds == null) {
                    return false;
                }
                Bounds target = page.getRenderTarget();
                // Here the divisor compares the page size with the render target's size, and 16
                // means nothing matched.
                int findDivisor = findDivisor(firstValue, secondValue, target.getCount(), target.getRows());
                if (findDivisor <= 0 || findDivisor >= 16) {
                    return false;
                }
                bounds.blend(renderDefault, target, findDivisor, i, rect, clampScale);
                return true;
            }
            return false;
        }
        IntList intList = new IntList();
        // Collects tile indexes into intList. Each index selects both a tile extent in the cached
        // image and its entry in the transparency alphas.
        page.renderTile(rect, i, 1, intList);
        RasterBuffer[] rasterBufferArr = new RasterBuffer[]{null};
        rasterBufferArr[0] = null;
        boolean z;
        // Drawing by palette needs exactly one alpha entry per cached tile; otherwise false is
        // returned below and nothing is drawn.
        if (transparency.getAlphas() != null && cachedImage.getTiles().size() == transparency.getAlphas().length) {
            // build a one-row raster holding the palette colors
            Bounds palette = new Bounds().reset(1, transparency.getColors().length, null);
            rasterBufferArr[0] = palette;
            byte[] pixels = rasterBufferArr[0].getPixels();
            int redOffset = rasterBufferArr[0].getRedOffset();
            int greenOffset = rasterBufferArr[0].getGreenOffset();
            int blueOffset = rasterBufferArr[0].getBlueOffset();
            int stride = rasterBufferArr[0].getBytesPerPixel();
            int count = palette.getCount();
            int i2 = 0;
            int i3 = 0;
            while (i2 < count) {
                int color = transparency.getColor(i2);
                // Each palette color is split into bytes at the pixel's channel offsets, stride
                // bytes apart: 0x336699 stores 0x33, 0x66 and 0x99.
                pixels[i3 + redOffset] = (byte) (color >> 16);
                pixels[i3 + greenOffset] = (byte) (color >> 8);
                pixels[i3 + blueOffset] = (byte) color;
                i3 += stride;
                i2++;
            }
            palette.scale(clampScale);
            z = true;
        } else {
            z = false;
        }
        RasterBuffer bounds2 = rasterBufferArr[0];
        if (!z) {
            return false;
        }
        // Each pass takes the alpha of the first remaining index and moves the indexes with that
        // alpha from intList into one group. The group is then drawn with a single palette color.
        while (intList.size() > 0) {
            int alpha = transparency.getAlphas()[intList.getAt(0)];
            // The alpha value acts as a palette index; multiplying by bytes per pixel turns it
            // into a byte offset in the one-row palette raster.
            int stride2 = bounds2.getBytesPerPixel() * alpha;
            Rect rect2 = new Rect();
            GrowableList growableList = new GrowableList();
            int i4 = 0;
            for (int i5 = 0; i5 < intList.size(); i5++) {
                int at = intList.getAt(i5);
                Extent extent = cachedImage.getTiles().get(at);
                // The scan stops at the first tile whose x is smaller than the previous tile's,
                // whatever its alpha, so a group spans only a run of non-decreasing x.
                if (extent.getX() < i4) {
                    break;
                }
                i4 = extent.getX();
                if (transparency.getAlphas()[at] == alpha) {
                    ImageFrame frame = cachedImage.getSymbol(extent.getFrameIndex());
                    rect2.union(rect2, new Rect(extent.getX(), extent.getY(), frame.getView().getWidth(), frame.getView().getHeight()));
                    growableList.add(intList.getAt(i5));
                    // Stepping back keeps the index that shifts into this slot from being skipped.
                    intList.removeAt(i5);
                    i5--;
                }
            }
            // The group's union, in full-size pixels, is reduced by i: left and top round down,
            // right and bottom round up, so partly covered reduced pixels are included. Edges
            // 5..13 with i = 4 give 1..4. The result is then clipped to rect.
            rect2.setLeftEdge(rect2.getLeftEdge() / i);
            rect2.setTopEdge(rect2.getTopEdge() / i);
            rect2.setRightEdge((rect2.getRightEdge() + i - 1) / i);
            rect2.setBottomEdge((rect2.getBottomEdge() + i - 1) / i);
            rect2.intersect(rect2, rect);
            if (!rect2.isEmpty()) {
                RasterView rasterView = new RasterView();
                rasterView.initialize(rect2.getHeight(), rect2.getWidth(), 0);
                rasterView.setCapacity((i * i) + 1);
                // Tile positions are shifted by the group's origin in full-size units, so drawTile
                // places them relative to rasterView.
                int leftEdge = rect2.getLeftEdge() * i;
                int topEdge = rect2.getTopEdge() * i;
                for (int i6 = 0; i6 < growableList.size(); i6++) {
                    int intValue = (Integer) growableList.get(i6);
                    Extent extent = cachedImage.getTiles().get(intValue);
                    rasterView.drawTile(cachedImage.getSymbol(extent.getFrameIndex()).getView(), extent.getX() - leftEdge, extent.getY() - topEdge, i);
                }
                // Rebuilds the palette entry as opaque 0xAARRGGBB. Sign extension of the red byte
                // only reaches the alpha bits, which are already 0xFF, and the masks keep green
                // and blue to 8 bits, so 0x33, 0x66, 0x99 give 0xFF336699.
                int rgb = 0xff000000 | bounds2.getPixels()[bounds2.getRedOffset() + stride2] << 16 | bounds2.getPixels()[bounds2.getGreenOffset() + stride2] << 8 & 0xffff;
                int color = bounds2.getPixels()[stride2 + bounds2.getBlueOffset()] & 0xff | rgb;
                // The offset is the group's position relative to rect's origin, in reduced pixels.
                bounds.drawView(rasterView, rect2.getLeftEdge() - rect.getLeftEdge(), rect2.getTopEdge() - rect.getTopEdge(), color);
            }
        }
        return true;
    }

    /**
     * True when the page has positive dimensions and a background decoder at native reduction
     * 1..12. If the page has a color model, the render target must also reduce by 1..12.
     */
    public static boolean hasRenderableLayers(Page page) {
        HeaderBox dimensions = page.getDimensions();
        if (dimensions == null) {
            return false;
        }
        int firstValue = dimensions.getFirstValue();
        int secondValue = dimensions.getSecondValue();
        if (firstValue <= 0 || secondValue <= 0) {
            return false;
        }
        FrameDecoder defaultColorModel = page.getBackgroundDecoder();
        int findDivisor = defaultColorModel != null ? findDivisor(firstValue, secondValue, defaultColorModel.getHeight(), defaultColorModel.getWidth()) : 0;
        if (findDivisor <= 0 || findDivisor > 12) {
            return false;
        }
        if ((page.getColorModel() == null ? 1 : 0) == 0) {
            Bounds target = page.getRenderTarget();
            findDivisor = findDivisor(firstValue, secondValue, target.getCount(), target.getRows());
            if (findDivisor <= 0 || findDivisor > 12) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty rect gives an empty raster: the caller's bounds reset to 0 by 0, or a new one.
     * Otherwise the background is rendered first. When the page has a cached tile image, the
     * layers are drawn over it; if the background failed, bounds is reset to rect's height and
     * width with -1 and used as the base. renderLayers' result is not checked, so null comes back
     * only when the background fails and there is no cached image.
     */
    public static Bounds renderOrFallback(Rect rect, int i, double d, Bounds bounds, Page page) {
        if (rect.isEmpty()) {
            return bounds == null ? new Bounds() : bounds.reset(0, 0, null);
        } else {
            Bounds renderScaled = renderScaled(rect, i, d, bounds, page);
            if (page.getCachedImage() != null) {
                if (renderScaled == null) {
                    if (bounds == null) {
                        bounds = new Bounds();
                    }
                    bounds.reset(rect.getHeight(), rect.getWidth(), -1);
                    renderScaled = bounds;
                }
                renderLayers(renderScaled, rect, i, d, page);
            }
            return renderScaled;
        }
    }

    /**
     * True only when the cached image's height and width equal the dimensions' first and second
     * values, and the page has at least one of a background decoder, a color model or
     * transparency.
     */
    public static boolean isSizeMatched(Page page) {
        HeaderBox dimensions = page.getDimensions();
        if (dimensions == null) {
            return false;
        }
        int firstValue = dimensions.getFirstValue();
        int secondValue = dimensions.getSecondValue();
        if (firstValue <= 0 || secondValue <= 0) {
            return false;
        }
        TileRaster cachedImage = page.getCachedImage();
        return cachedImage != null && cachedImage.getHeight() == firstValue && cachedImage.getWidth() == secondValue && (page.getBackgroundDecoder() != null || page.getColorModel() != null || page.getTransparency() != null);
    }
}
