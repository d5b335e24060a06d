/*
 * Turns paint objects into drawing fill records. Solid colors and hatch paints become IndexEntry
 * records: the end index holds the ARGB color and the start index is 0 for solids or 2 for
 * hatches, with hatches also storing a mapped style in the step index. Image paints are rendered
 * through ImageConverter.createImage into a ResponseFrame held by a RenderState. Radial and axial
 * gradients collapse to a solid-style IndexEntry of their first stop color. The hatchStyle mapping
 * is shared with PenConverter.
 */
package a.a.a.x5.b.a.drawing;

import app.protocol.records.ResponseFrame;
import shading.AxialPaint;
import shading.ColorPaint;
import shading.ImagePaint;
import shading.RenderPaint;
import shading.ShadingPaint;
import app.imaging.ScalableElement;
import app.convert.ArgumentOutOfRangeException;
import app.image.state.RenderState;
import document.render.CopyableState;
import xmp.model.IndexEntry;

/**
 * Converter for brushes (colors, hatch, textures) to Drawing objects
 */
public final class BrushConverter {
    /**
     * Converts hatch style value to Drawing value
     * @param hatchStyle hatch style value
     * @return Drawing hatch style value
     */
    public static int hatchStyle(int hatchStyle) {
        // Values 0 to 5 pass through unchanged, 24, 26, 28 and 33 fold into 1, and anything else
        // falls to 0; for example 28 gives 1 and 6 gives 0.
        switch (hatchStyle)
        {
            case 0:
                return 0;
            case 1:
            case 24:
            case 26:
            case 28:
            case 33:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                // every other style is drawn with the default value
                return 0;
        }
    }

    /**
     * Converts brush object to matching object of Drawing
     * @param brush The Brush object to convert
     * @return Convert brush object
     */
    public static CopyableState convertBrush(ScalableElement brush) {
        // The type checks run in order and the first match wins; each branch builds a fresh
        // record.
        if (brush instanceof ColorPaint)
        {
            ColorPaint solidBrush = (ColorPaint)brush;
            int color = solidBrush.getColor().toArgb();
            IndexEntry solidFill = new IndexEntry();
            solidFill.setEndIndex(color);
            solidFill.setStartIndex(0);
            return solidFill;
        }
        else if (brush instanceof RenderPaint)
        {
            RenderPaint hatchBrush = (RenderPaint)brush;
            // The paint's order goes through hatchStyle, so an order of 26 ends up as step index
            // 1.
            int hatchStyle = BrushConverter.hatchStyle(hatchBrush.getOrder());
            int color = hatchBrush.getPrimaryColor().toArgb();

            IndexEntry hatchFill = new IndexEntry();
            hatchFill.setEndIndex(color);
            hatchFill.setStartIndex(2);
            hatchFill.setStepIndex(hatchStyle);
            return hatchFill;
        }
        else if (brush instanceof ImagePaint)
        {
            ImagePaint textureBrush = (ImagePaint)brush;
            // createImage throws UnsupportedFormatException when the image is not a
            // RasterImageBase, and it renders only the destination bounds, rounded edge by edge.
            ResponseFrame texture = ImageConverter.createImage(textureBrush.getImage(), textureBrush.getDestinationBounds());
            RenderState textureFill = new RenderState();
            textureFill.setPalette(texture);
            textureFill.setPosition(0);

            return textureFill;
        }
        else if (brush instanceof ShadingPaint)
        {
            ShadingPaint radialBrush = (ShadingPaint)brush;
            // Only the first stop is used, so the gradient is written exactly like a ColorPaint
            // fill; an empty stops array would throw ArrayIndexOutOfBoundsException here.
            int intColor = radialBrush.getGradientData().getStops()[0].toArgb();

            IndexEntry radialFill = new IndexEntry();
            radialFill.setEndIndex(intColor);
            radialFill.setStartIndex(0);

            return radialFill;
        }
        else if (brush instanceof AxialPaint)
        {
            AxialPaint linearBrush = (AxialPaint)brush;
            int intColor = linearBrush.getGradientData().getStops()[0].toArgb();

            IndexEntry linearFill = new IndexEntry();
            linearFill.setEndIndex(intColor);
            linearFill.setStartIndex(0);

            return linearFill;
        }
        else
        {
            // Any other paint type ends here, and so does null, since instanceof is false for
            // null.
            throw new ArgumentOutOfRangeException("brush", "Support only SolidBrush, HatchBrush and TextureBrush.");
        }
    }
}
