package app.fonts.render;

import app.collections.Attributes;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.draw.style.TextMetrics;
import app.convert.InvalidStateException;
import app.font.FileFontSource;
import app.font.FontManager;
import app.font.system.SystemFontCollection;
import app.io.PathUtils;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import app.util.BinaryUtils;
import java.util.Iterator;

/**
 * Builds {@link FontSpec}s from text metrics and the installed font families.
 */
public final class FontFactory {

    /**
     * Maps family name to FontFamily; filled only once, when the class loads, so families
     * installed later are not seen.
     */
    private static final Attributes fontRegistry = new Attributes();

    static {
        for (FontFamily family : new SystemFontCollection().getFonts()) {
            fontRegistry.put(family.getFamilyName(), family);
        }
    }


    /**
     * Returns requestedStyle if the family can display it, else a nearby alternative, else the
     * lowest displayable of 0 to 3; throws if none works.
     */
    private static int pickStyle(FontFamily family, int requestedStyle) {
        // If the requested style is supported, use it.
        if (family.canDisplay(requestedStyle)) {
            return requestedStyle;
        }

        // Otherwise try the alternatives closest to the requested style.
        switch (requestedStyle) {
            case 1:
                if (family.canDisplay(3)) {
                    return 3;
                }
                break;
            case 3:
                if (family.canDisplay(2)) {
                    return 2;
                }
                if (family.canDisplay(1)) {
                    return 1;
                }
                break;
            case 2:
                if (family.canDisplay(3)) {
                    return 3;
                }
                break;
        }

        // Fall back to the first supported style.
        if (family.canDisplay(0)) {
            return 0;
        }
        if (family.canDisplay(1)) {
            return 1;
        }
        if (family.canDisplay(2)) {
            return 2;
        }
        if (family.canDisplay(3)) {
            return 3;
        }

        throw new InvalidStateException("No fonts of this family are available.");
    }

    /**
     * Uses the finder's family unless the font file lies under a system font folder; finder
     * failures and null results go to createFallbackFont with the requested name, size and style.
     */
    public static FontSpec createFont(
            TextMetrics textMetrics, FontFinder fontFinder) {
        // A font loaded from a file inside one of the system font folders is not resolved
        // through the font finder.
        boolean discovered = false;
        if (ValueConverter.isInstance(textMetrics.getFont().getSource(), FileFontSource.class)) {
            FileFontSource source = (FileFontSource) textMetrics.getFont().getSource();
            String absolutePath =
                    BinaryUtils.isNonEmpty(source.getPath()) ? PathUtils.getFullPath(source.getPath()) : null;
            // A null or empty path leaves discovered false, so the finder is still tried.
            if (BinaryUtils.isNonEmpty(absolutePath)) {
                String[] systemFolders = FontManager.getInstance().getSystemFolders();
                for (String systemFolder : systemFolders) {
                    if (BinaryUtils.resourceMatches(absolutePath, systemFolder)) {
                        discovered = true;
                        break;
                    }
                }
            }
        }

        if (!discovered) {
            try {
                FontFamily matchingFamily = fontFinder.findFont(textMetrics);
                if (matchingFamily != null) {
                    int resolvedStyle = pickStyle(matchingFamily, textMetrics.getStyle());
                    return new FontSpec(
                            matchingFamily, textMetrics.getSize(), resolvedStyle, 3);
                }

            } catch (RuntimeException ex) { }
        }

        // Reached when the file is under a system folder, or when the finder returns null or
        // throws.
        return FontFactory.createFallbackFont(
                textMetrics.getFontName(), textMetrics.getSize(), textMetrics.getStyle());
    }


    /**
     * Tries the requested name directly; if that throws, it resolves among installed families,
     * then the named default, then the first registered family, adapting the style.
     */
    public static FontSpec createFallbackFont(String requestFamily, float size, int style) {
        try {
            return new FontSpec(requestFamily, size, style, 3);
        } catch (RuntimeException ex) { }

        // Look the family up among the installed fonts.
        FontFamily resolvedFamily = findFont(requestFamily);

        // Fall back to Times New Roman.
        if (resolvedFamily == null) {
            resolvedFamily = findFont("Times New Roman");
        }

        // Otherwise take the first installed family.
        if (resolvedFamily == null) {
            // Which family counts as first follows the registry's iteration order.
            Iterator iterator = fontRegistry.values().iterator();
            resolvedFamily = (iterator.hasNext() ? (FontFamily) iterator.next() : null);
        }

        if (resolvedFamily == null) {
            // Only reached when the registry holds no families at all.
            throw new InvalidStateException("No fonts are installed on the system.");
        }

        // Pick the closest style the family supports.
        int resolvedStyle = pickStyle(resolvedFamily, style);
        return new FontSpec(resolvedFamily.getFamilyName(), size, resolvedStyle, 3);
    }

    private static FontFamily findFont(String family) {
        return (FontFamily) fontRegistry.get(family);
    }
    /**
     * The font used to render text laid out with fontSpec: same family, size and style, measured
     * in the given unit, and marked vertical when the format asks for vertical text.
     */
    public static FontSpec createFont(FontSpec fontSpec, a.a.a.x5.b.a.paint.StringFormat stringFormat, int unit) {
        boolean vertical = (stringFormat != null && stringFormat.isVertical()) || fontSpec.getGdiVerticalFont();
        return new FontSpec(fontSpec.getFontFamily(), fontSpec.getSize(), fontSpec.getStyle(), unit,
                fontSpec.getGdiCharSet(), vertical);
    }

    /**
     * Composes the text (Unicode NFC) for layout; a null text stays null. The result may be
     * shorter than the input.
     */
    public static String normalizeText(String text) {
        if (text == null) {
            return null;
        }
        return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC);
    }
}
