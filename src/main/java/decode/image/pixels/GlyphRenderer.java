/*
 * Overlays a one-bit mask from an ImageSource onto a caller's pixel buffer held as bytes, ints or
 * longs. Each render method first finds the rectangle where the area, the mask's bounds and the
 * clip's bounds all meet, and returns without change if that rectangle is empty. It then lets an
 * optional region writer store the buffer and writes the mask colours into the rectangle. Byte
 * buffers go to an IndexedImageWriter; int and long buffers take colours read by
 * OneBitPaletteReader, copied row by row, with longs widened to 16 bits a channel.
 */
package decode.image.pixels;

import app.imaging.Bounded;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RenderSettings;

/**
 * Draws a one-bit mask over pixel data: the mask sits at the image origin, set bits take the
 * palette's dark colour and clear bits its light one. Only the part of the target area that the
 * mask and the clip both cover changes. When a region writer is given, the pixels are stored in it
 * before the mask is drawn. A renderer without a mask leaves the pixels as they are.
 */
public class GlyphRenderer
{
    /** Opaque: the mask colours replace the pixels under it. */
    private static final byte MASK_ALPHA = (byte)0xFF;

    /**
     * With a null source, every render call returns without changing anything.
     */
    private final ImageSource source;

    public GlyphRenderer()
    {
        this(null);
    }

    public GlyphRenderer(ImageSource source)
    {
        this.source = source;
    }

    public final ImageSource getSource()
    {
        return source;
    }

    /**
     * The part of area that the mask covers, clipped to clip's bounds; null when nothing is left.
     */
    private IntRect maskRegion(IntRect area, Bounded clip)
    {
        // A source with null or zero-length data counts as no mask, and so does a null area.
        if (source == null || source.getData() == null || source.getData().length == 0 || area == null)
        {
            return null;
        }
        IntRect region = IntRect.intersection(area, source.getBounds());
        if (clip != null)
        {
            // Only the clip's bounding rectangle is used, not its exact shape.
            region = IntRect.intersection(region, clip.getBounds4());
        }
        // For example, an area at 0,0 of 400 by 300 over a 320 by 240 mask gives 0,0 of 320 by
        // 240, while an area starting at x 320 leaves width 0 and gives null.
        return region.width() > 0 && region.height() > 0 ? region : null;
    }

    /**
     * data holds the pixels of area, row-major at area's width, packed as settings describes.
     */
    public void renderBytes(byte[] data, RenderSettings settings, IntRect area, Bounded clip, ImageRegionWriter writer, Object payload)
    {
        IntRect region = maskRegion(area, clip);
        if (region == null)
        {
            return;
        }
        if (writer != null)
        {
            // The writer sees the whole area as it was, before any mask pixel is drawn.
            writer.storeBytes(data, area, settings);
        }
        IndexedImageWriter maskWriter = new IndexedImageWriter(MASK_ALPHA, source.getData(), source.getBounds(), settings, payload);
        // region is the part that is drawn, and data and area are passed along as the buffer and
        // its extent.
        maskWriter.writeRegion(region, data, area);
    }

    /**
     * data holds 32-bit ARGB pixels of area, row-major at area's width.
     */
    public void renderInts(int[] data, IntRect area, Bounded clip, PathSegments palette, ImageRegionWriter writer)
    {
        IntRect region = maskRegion(area, clip);
        if (region == null)
        {
            return;
        }
        if (writer != null)
        {
            writer.storeInts(area, data);
        }
        // The mask colours come back one ARGB int per region pixel, row-major at the region's
        // width.
        int[] mask = new OneBitPaletteReader(MASK_ALPHA, source.getData(), source.getBounds(), palette).readPixels(region);
        int w = region.width();
        for (int y = 0; y < region.height(); y++)
        {
            // For example, with an area at 10,10 of width 100 and a region at 20,15 of width 30,
            // region row 0 lands at offset (15-10)*100+(20-10)=510 and fills 30 ints.
            System.arraycopy(mask, y * w, data, (region.y() - area.y() + y) * area.width() + (region.x() - area.x()), w);
        }
    }

    /**
     * data holds 64-bit ARGB pixels (16 bits a channel) of area, row-major at area's width.
     */
    public void renderLongs(long[] data, IntRect area, Bounded clip, PathSegments palette, ImageRegionWriter writer)
    {
        IntRect region = maskRegion(area, clip);
        if (region == null)
        {
            return;
        }
        if (writer != null)
        {
            writer.storeLongs(area, data);
        }
        int[] mask = new OneBitPaletteReader(MASK_ALPHA, source.getData(), source.getBounds(), palette).readPixels(region);
        int w = region.width();
        for (int y = 0; y < region.height(); y++)
        {
            // This is the same row offset as in renderInts, but each pixel is copied separately
            // because it must be widened to a long.
            int target = (region.y() - area.y() + y) * area.width() + (region.x() - area.x());
            for (int x = 0; x < w; x++)
            {
                data[target + x] = widen(mask[y * w + x]);
            }
        }
    }

    /** Each 8-bit channel becomes 16 bits (v * 257), so 0xFF gives 0xFFFF. */
    private static long widen(int argb)
    {
        long result = 0L;
        for (int shift = 24; shift >= 0; shift -= 8)
        {
            long channel = (argb >>> shift) & 0xFF;
            // Shifting from 24 down places alpha in bits 48 to 63 and blue in bits 0 to 15; for
            // example, 0x80 becomes 0x8080 and 0x00 stays 0.
            result = (result << 16) | (channel * 257L);
        }
        return result;
    }
}
