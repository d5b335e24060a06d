/*
 * A scene node of kind 2 holding text, font, dash, blend, layering, opacity, size, colour and
 * visibility settings. Most setters compare against the stored value and call notifyListeners only
 * on a change, but setEnabled notifies on every call. Width and height are kept as doubles in the
 * OffsetSettings object and read back rounded to int. The Color2 is updated in place.
 */
package app.scene.node;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.OffsetSettings;
import app.imaging.Color2;

public class Panel extends Node2 implements Indexed
{
    static
    {
        new StringIndexMap("PntT", "Clr ", "Ptrn", "Scl ", "Lnkd", "phase", "Nm  ", "Idnt");
    }

    /**
     * A new panel starts visible and enabled, with opacity 100.
     */
    private boolean visible = true;
    private double opacity = 100;

    private String text;
    private String fontName;
    private String fontStyle;
    private int[] dashes;
    private int blendMode;
    private int zIndex;
    /**
     * Holds width as its horizontal value and height as its vertical value. setColor swaps the
     * whole object, so later width and height reads come from the new object. All four size
     * accessors dereference it, so it must not be null when they run.
     */
    private OffsetSettings offset = new OffsetSettings();
    /**
     * setTransform copies into this object, so the reference from getTransform stays current.
     */
    private Color2 transform = new Color2();
    private boolean enabled = true;

    Panel()
    {
    }

    public static Panel create()
    {
        return new Panel();
    }


    public final void setZIndex(int value)
    {
        if (zIndex != (value))
        {
            zIndex = value;
            notifyListeners();
        }
    }


    public final void setBlendMode(int value)
    {
        if (blendMode != (value))
        {
            blendMode = value;
            notifyListeners();
        }
    }


    public final boolean isVisible()
    {
        return visible;
    }


    public final Color2 getTransform()
    {
        return transform;
    }


    public final void setText(String value)
    {
        // The null-safe compare means setting null over null, or equal text, fires nothing.
        if (!StringUtils2.equalsNullSafe(text, value))
        {
            text = value;
            notifyListeners();
        }
    }


    public final void setColor(OffsetSettings value)
    {
        // This compares references, so passing back the same OffsetSettings after changing its
        // contents does not notify.
        if (offset != (value))
        {
            offset = value;
            notifyListeners();
        }
    }


    public final void setFontStyle(String value)
    {
        if (!StringUtils2.equalsNullSafe(fontStyle, value))
        {
            fontStyle = value;
            notifyListeners();
        }
    }


    public final void setTransform(Color2 value)
    {
        if (Color2.notEqual(transform, value))
        {
            value.copyTo(transform);
            notifyListeners();
        }
    }


    public final void setOpacity(double value)
    {
        // Changes of 1e-05 or less are ignored. Setting 50.000001 over 50 keeps 50 and fires
        // nothing.
        if (MathOps.absDouble(opacity - (value)) > 1e-05)
        {
            opacity = value;
            notifyListeners();
        }
    }


    public final void setWidth(int value)
    {
        // An int is compared with the stored double. If horizontal is 10.4, setWidth(10) differs
        // by 0.4, so it stores 10 and notifies.
        if (MathOps.absDouble(offset.getHorizontal() - (value)) > 1e-05)
        {
            offset.setHorizontal(value);
            notifyListeners();
        }
    }


    public final boolean isEnabled()
    {
        return enabled;
    }


    @Override
    public int getKind()
    {
        return 2;
    }


    public final int getWidth()
    {
        // Rounds the stored double to an int, so a horizontal of 10.4 reads back as 10.
        return ValueConverter.doubleToInt(MathOps.rint(offset.getHorizontal()));
    }


    public final double getOpacity()
    {
        return opacity;
    }


    public final void setDashes(int[] value)
    {
        // This compares references, so a new array with equal contents still notifies, while the
        // stored array edited and passed back does not.
        if ((value) != dashes)
        {
            dashes = value;
            notifyListeners();
        }
    }


    public final void setHeight(int value)
    {
        // Uses the same 1e-05 tolerance as setWidth, applied to the vertical value.
        if (MathOps.absDouble(offset.getVertical() - (value)) > 1e-05)
        {
            offset.setVertical(value);
            notifyListeners();
        }
    }


    public final int getHeight()
    {
        return ValueConverter.doubleToInt(MathOps.rint(offset.getVertical()));
    }


    public final void setEnabled(boolean value)
    {
        // There is no change check, so listeners fire even when the flag already had this value.
        enabled = value;
        notifyListeners();
    }


    public final void setFontName(String value)
    {
        if (!StringUtils2.equalsNullSafe(fontName, value))
        {
            fontName = value;
            notifyListeners();
        }
    }


    public final String getFontStyle()
    {
        return fontStyle;
    }


    public final String getFontName()
    {
        return fontName;
    }


    public final OffsetSettings getColor()
    {
        return offset;
    }


    public final void setVisible(boolean value)
    {
        // A repeated value fires nothing, unlike setEnabled.
        if (visible != value)
        {
            visible = value;
            notifyListeners();
        }
    }


    public final String getText()
    {
        return text;
    }
}
