/*
 * Converts EMF+ object slots into drawing objects; each method stands alone and keeps no state.
 * createStringFormat and createFontSpec copy fields from their handles into new library objects,
 * and the vertical flag of a font comes from the caller, not from the font slot.
 */
package app.factory;

import app.convert.NotSupportedException;
import app.handles.FontHandle;
import app.handles.FormatHandle;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.StringFormat;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.model.Item;

/**
 * Builds the string formats, fonts and world transforms that EMF+ records describe.
 */
public final class FormatFactory {
    private FormatFactory() {
    }

    /** The format's flags, language, trimming, hotkey prefix and tab stops. */
    public static StringFormat createStringFormat(FormatHandle handle) {
        // Unlike createFontSpec, this accepts no null handle: the first getter call would throw.
        // Flags and language go to the constructor, and the other settings are applied afterwards.
        StringFormat format = new StringFormat(handle.getFormatFlags(), handle.getLanguage());
        format.setTrimming(handle.getTrimming());
        format.setHotkeyPrefix(handle.getHotkeyPrefix());
        // getTabStops must not return null here, or .length throws; an empty array leaves the
        // format's tab stops as they are.
        if (handle.getTabStops().length > 0) {
            format.setTabStops(handle.getFirstTabOffset(), handle.getTabStops());
        }
        return format;
    }

    /**
     * The font of the slot, vertical when the string format asks for vertical text. An empty slot
     * (null) gives the default font.
     */
    public static FontSpec createFontSpec(FontHandle handle, boolean vertical) {
        if (handle == null) {
            return new FontSpec();
        }
        // The byte argument is always 1 here; only the family, size, style, unit and vertical flag
        // vary.
        return new FontSpec(handle.getFamilyName(), handle.getEmSize(), handle.getStyle(),
                handle.getUnit(), (byte) 1, vertical);
    }

    /**
     * The world transform a SetWorldTransform record sets. The record's register keeps it as an
     * Item, which holds no matrix elements; without them there is no transform to build, so this
     * refuses rather than invent one.
     */
    public static AffineMatrix createState(Item item) {
        throw new NotSupportedException("The world transform of this record is not available");
    }
}
