/*
 * Builds pen records from a StrokeStyle: a flags word assembled from line join, z-order and end
 * index, the width converted by ValueConverter.toIntByType with type 13, and the ARGB color of the
 * pen's paint. createHatchPen accepts ColorPaint, which becomes a PropertyList, and RenderPaint,
 * which becomes an ArrayDescriptor whose style comes from BrushConverter.hatchStyle.
 * createSolidPen accepts only ColorPaint. Both return null as soon as the pen's shape is null,
 * before any flags are computed.
 */
package a.a.a.x5.b.a.drawing;

import shading.ColorPaint;
import shading.RenderPaint;
import app.imaging.IntPoint;
import app.imaging.StrokeStyle;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import xmp.model.Accessor;
import xmp.model.ArrayDescriptor;
import xmp.model.PropertyList;

/**
 * Converter for pens to Drawing objects
 */
public final class PenConverter {
    /**
     * Creates a pen record for solid or hatch brushes; null when the pen has no brush.
     */
    public static Accessor createHatchPen(StrokeStyle pen) {
        if (pen.getShape() == null) {
            return null;
        }
        // The base 0x10000 survives unchanged when the join is neither 0 nor 1; joins 0 and 1
        // replace it with values that still contain 0x10000.
        int flags = 0x10000;

        int lineJoin = pen.getLineJoin();
        switch (lineJoin)
        {
            case 0:
                flags = 0x10200;
                break;
            case 1:
                flags = 0x10100;
                break;
        }

        int zFlags = pen.getZOrder();
        // Z-order 0 or 3 adds 0x2000, 1 adds 0x1000, and any other value adds nothing. For example
        // join 0, z-order 3 and end index 2 give 0x10200 | 0x2000 | 2 = 0x12202.
        switch (zFlags)
        {
            case 0:
            case 3:
                flags |= 0x2000;
                break;
            case 1:
                flags |= 0x1000;
                break;
        }

        int letter = pen.getEndIndex();
        // End indices 1 to 4 are ORed into the low bits; other values leave the flags as they are.
        switch (letter)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                flags |= letter;
                break;
        }

        if (ValueConverter.isInstanceOfType(pen.getShape(), ColorPaint.class))
        {
            // The converted width becomes the x of an IntPoint with y 0, and a copy of it is
            // handed to the record.
            IntPoint value = new IntPoint(ValueConverter.toIntByType(Float.valueOf(pen.getWidth()), 13), 0);
            int color = ValueConverter.coerce(pen.getShape(), ColorPaint.class).getColor().toArgb();

            PropertyList solidPen = new PropertyList();
            solidPen.setStart(flags);
            solidPen.copyPropertiesTo(value.copy());
            solidPen.setEnd(color);

            return solidPen;
        }
        else if (ValueConverter.isInstanceOfType(pen.getShape(), RenderPaint.class))
        {
            RenderPaint hatchPen = ValueConverter.coerce(pen.getShape(), RenderPaint.class);
            int hatchStyle = BrushConverter.hatchStyle(hatchPen.getOrder());
            int color = hatchPen.getPrimaryColor().toArgb();

            ArrayDescriptor hatchTile = new ArrayDescriptor();
            hatchTile.setStart(flags);
            // The width is stored as columns, rows is fixed at 2, and capacity carries the mapped
            // hatch style.
            hatchTile.setColumns(ValueConverter.toIntByType(pen.getWidth(), 13));
            hatchTile.setEnd(color);
            hatchTile.setRows(2);
            hatchTile.setCapacity(hatchStyle);

            return hatchTile;
        }
        else
        {
            throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush and HatchBrush pen brushes.");
        }
    }

    /**
     * Creates a pen record for solid brushes; null when the pen has no brush.
     */
    public static Accessor createSolidPen(StrokeStyle pen) {
        if (pen.getShape() == null) {
            return null;
        }

        int flags;

        // Unlike createHatchPen there is no 0x10000 base, and an end index of 1 to 4 replaces the
        // flags entirely. Join and z-order count only when the end index is 0; for example end 0,
        // join 1 and z-order 2 give 0x100 | 0x1000 = 0x1100, while end 3 gives just 3.
        int letter = pen.getEndIndex();
        switch (letter)
        {
            case 0:
                switch (pen.getLineJoin())
                {
                    case 0:
                        flags = 0x200;
                        break;
                    case 1:
                        flags = 0x100;
                        break;
                    default:
                        flags = 0;
                        break;
                }

                // Here z-order 2 also adds 0x1000, which createHatchPen does not do.
                switch (pen.getZOrder())
                {
                    case 0:
                    case 3:
                        flags |= 0x2000;
                        break;
                    case 1:
                    case 2:
                        flags |= 0x1000;
                        break;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                flags = letter;
                break;
            // End indices outside 0 to 4 produce flags 0.
            default:
                flags = 0;
                break;
        }

        if (ValueConverter.isInstanceOfType(pen.getShape(), ColorPaint.class))
        {
            IntPoint size = new IntPoint(ValueConverter.toIntByType(Float.valueOf(pen.getWidth()), 13), 0);
            int color = ValueConverter.coerce(pen.getShape(), ColorPaint.class).getColor().toArgb();

            PropertyList solidPen = new PropertyList();
            solidPen.setStart(flags);
            solidPen.copyPropertiesTo(size.copy());
            solidPen.setEnd(color);

            return solidPen;
        }
        else
        {
            // Hatch paints are turned away here, even though createHatchPen accepts them.
            throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush pen brushes.");
        }
    }
}
