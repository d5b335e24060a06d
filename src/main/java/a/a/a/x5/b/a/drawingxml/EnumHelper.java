/*
 * Maps a fixed set of enum-like types to helper objects that turn text into integer values and
 * integer values back into names. The static getValue and getName calls both go through getHelper,
 * which fills a shared lookup table on its first call and then only reads it. Concrete helpers
 * supply the conversion by implementing parseValue and formatName.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.array.StringUtils;
import app.collections.Attributes;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.ColorConverter;
import a.a.a.x5.b.a.paint2.CapStyle;
import a.a.a.x5.b.a.paint2.FillRuleProperty;
import a.a.a.x5.b.a.paint2.HatchProperty;
import a.a.a.x5.b.a.paint2.JoinStyle;
import a.a.a.x5.b.a.paint2.LineDashProperty;
import a.a.a.x5.b.a.paint2.LineEndProperty;
import a.a.a.x5.b.a.paint2.WrapMode;
import property.EnumProperty;
import property.JumpProperty;
import a.a.a.x5.b.a.drawingxml.CheckBoxConverter;
import app.draw.style.AlignmentProperty;
import app.draw.style.FontVariantProperty;

public abstract class EnumHelper {
    /**
     * Parses text into the integer value of the given type by handing it to that type's registered
     * helper.
     */
    public static int getValue(Class enumType, String text) {
        return getHelper(enumType).parseValue(text);
    }

    /**
     * Formats an integer value of the given type as its name, using the same helper lookup as
     * getValue.
     */
    public static String getName(Class enumType, int value) {
        return getHelper(enumType).formatName(value);
    }

    // Lazily builds the table of helpers keyed by enum type.
    private static EnumHelper getHelper(Class enumType) {
        // The table is filled only while it is still null, so all eleven entries are put in on the
        // first call and later calls skip straight to the lookup.
        if (helperCache == null) {
            helperCache = new Attributes();
            helperCache.put(ColorConverter.class, new EnumProperty<>(ColorConverter.class));
            helperCache.put(FillRuleProperty.class, new EnumProperty<>(FillRuleProperty.class));
            helperCache.put(WrapMode.class, new EnumProperty<>(WrapMode.class));
            helperCache.put(LineEndProperty.class, new EnumProperty<>(LineEndProperty.class));
            helperCache.put(LineDashProperty.class, new EnumProperty<>(LineDashProperty.class));
            helperCache.put(CapStyle.class, new EnumProperty<>(CapStyle.class));
            helperCache.put(JoinStyle.class, new EnumProperty<>(JoinStyle.class));
            helperCache.put(HatchProperty.class, new EnumProperty<>(HatchProperty.class));
            // This type gets a JumpProperty helper, and the next two get helpers from the property
            // package, instead of the generic EnumProperty wrapper used above.
            helperCache.put(CheckBoxConverter.class, new JumpProperty());
            helperCache.put(AlignmentProperty.class, new property.AlignmentProperty());
            helperCache.put(FontVariantProperty.class, new property.FontVariantProperty());
        }
        // A type that is not one of the eleven keys gets no helper, and the call fails with an
        // ArgumentException that names the type.
        if (helperCache.containsKey(enumType)) {
            return (EnumHelper) helperCache.get(enumType);
        }
        throw new ArgumentException(StringUtils.formatMessage("Enum helper for type '{0}' is not found.", enumType));
    }

    protected abstract int parseValue(String text);
    protected abstract String formatName(int value);

    /**
     * Shared by all callers and null until the first lookup.
     */
    private static Attributes helperCache;
}
