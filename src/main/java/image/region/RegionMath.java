/*
 * Converts rectangles between two coordinate scales given by a header's two table sizes, where one
 * side is stored multiplied by 100. scaleRegion and scaleCoord divide by 100 and scale by the size
 * ratio. updateRegion goes the other way, multiplying by 100, before writing both rectangles back
 * into the header.
 */
package image.region;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.imaging.FloatRect;
import app.imaging.IntRect;
import app.imaging.IntSize;
import xmp.model.FileHeader;

public final class RegionMath {
    public static IntRect scaleRegion(IntRect region, IntSize secondTable, IntSize firstTable) {
        // Floating-point division, so the ratios keep their fractions: 400 / 100 gives 4, 150 / 100
        // gives 1.5, and a second size smaller than the first gives a ratio below 1.
        double hScale = (double)secondTable.getWidth() / (double)firstTable.getWidth();
        double vScale = (double)secondTable.getHeight() / (double)firstTable.getHeight();

        // Left 200 with widths 400 and 100 gives 200 / 100 * 4 = 8.0 before conversion.
        int left = ValueConverter.doubleToInt((double)region.left() / 100.0 * hScale);
        int top = ValueConverter.doubleToInt((double)region.top() / 100.0 * vScale);
        // Width and height are scaled as size minus one and rounded with rint, so width 101 at
        // ratio 4 gives 4.
        int width = ValueConverter.doubleToInt(MathOps.rint((double)(region.width() - 1) / 100.0 * hScale));
        int height = ValueConverter.doubleToInt(MathOps.rint((double)(region.height() - 1) / 100.0 * vScale));
        return new IntRect(left, top, width, height);
    }

    public static FloatRect toTileBounds(FileHeader strip) {
        IntRect header = strip.getSecondaryBuffer();
        IntSize sizeA = strip.getFirstTable();
        IntSize sizeB = strip.getSecondTable();
        int left = scaleCoord((float)header.x(), sizeA.getWidth(), sizeB.getWidth());
        int top = scaleCoord((float)header.y(), sizeA.getHeight(), sizeB.getHeight());
        // Width and height are scaled as size plus one, while x and y are scaled as they are.
        int width = scaleCoord((float)(header.width() + 1), sizeA.getWidth(), sizeB.getWidth());
        int height = scaleCoord((float)(header.height() + 1), sizeA.getHeight(), sizeB.getHeight());
        return new FloatRect(left, top, width, height);
    }

    public static void updateRegion(FileHeader slice, IntRect rect, boolean chkTileBounds) {
        FloatRect bounds = toTileBounds(slice);
        bounds.setX(0.0F);
        bounds.setY(0.0F);
        // With the origin set to zero, the bounds test only whether rect fits inside the region's
        // size.
        if (chkTileBounds && !bounds.contains(FloatRect.fromIntRect(rect))) {
            throw new ArgumentOutOfRangeException("rectangle", "The rectangle must entirely contained within the image bounds.");
        } else {
            IntRect scaledRect = slice.getPrimaryBuffer();
            // rect is offset by the primary rectangle's origin, then turned into the other scale
            // by multiplying by 100 and dividing by the size ratio.
            IntRect updatedRect = new IntRect(scaledRect.left() + rect.left(), scaledRect.top() + rect.top(), rect.width(), rect.height());
            IntSize sizeA = slice.getFirstTable();
            IntSize sizeB = slice.getSecondTable();
            double horScale = (double)sizeA.getWidth() / (double)sizeB.getWidth();
            double verScale = (double)sizeA.getHeight() / (double)sizeB.getHeight();
            IntRect adjustedRect = new IntRect(ValueConverter.doubleToInt((double)(updatedRect.left() * 100) / horScale), ValueConverter.doubleToInt((double)(updatedRect.top() * 100) / verScale), ValueConverter.doubleToInt(MathOps.rint((updatedRect.width() - 1) * 100.0 / horScale)), ValueConverter.doubleToInt(MathOps.rint((updatedRect.height() - 1) * 100.0 / verScale)));
            slice.copyPrimaryBufferTo(updatedRect);
            slice.copySecondaryBufferTo(adjustedRect);
        }
    }

    private static int scaleCoord(float coord, int widthA, int widthB) {
        // Rounds up: coordinate 250 with sizes 200 and 100 gives 250 * 200 / 10000 = 5, and 251
        // gives 5.02, which becomes 6.
        return ValueConverter.doubleToInt(MathOps.ceil(coord * widthA / (widthB * 100.0)));
    }
}
