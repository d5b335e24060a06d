/*
 * Parses and regenerates a CSS-like default style string for an annotation: font name and size,
 * color as hex RGB, and text alignment. The constructor reads parent.getDefaultStyle() and applies
 * what it matches through the public setters. Each setter records a has-flag and calls
 * pushToParent, which rewrites the "DS" entry from toString and calls onPopulate. owner is
 * assigned only in the finally block, so parsing never writes back. Getters return Helvetica, 12
 * and alignment 1 for anything never set.
 */
package app.forms;

import app.calendar.format.CultureInfo;
import app.color.Color2;
import app.convert.Converter;
import app.convert.DoubleUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import a.a.a.x5.c.a.regex.Matches;
import a.a.a.x5.c.a.regex.RegexPattern;
import a.a.a.v5.pdfobject.PdfString;

public class TextStyle {
    private String fontName;
    /**
     * -1 is held until a size is set; getFontSize returns 12.0 while hasSize is false.
     */
    private double fontSize = -1;
    private int alignment = 1;
    private ArgbColor colorModel = ArgbColor.fromPalette35();
    /**
     * The has-flags decide both what the getters return and which parts toString writes.
     */
    private boolean hasFont = false;
    private boolean hasSize = false;
    private boolean hasColor = false;
    private boolean hasAlignment = false;
    private Annotation2 owner;

    TextStyle(LineAnnotation parent) {
        try {
            RegexPattern fontPattern = new RegexPattern(
                ".*(font:\\s*)|(([A-Z a-z , \\-]+)\\s)|((\\d+(\\.*\\d*))?)|(pt)");
            RegexPattern colorPattern = new RegexPattern(
                ".*(color:\\s*#)|(([0-9 A-F a-f]{2})|([0-9 A-F a-f]{2})|([0-9 A-F a-f]{2}))");
            RegexPattern alignPattern = new RegexPattern(
                ".*(text-align:\\s*)|([a-zA-Z_0-9]+)|(;\\s*[a-zA-Z_0-9]*).*");

            String css = parent.getDefaultStyle();
            // With no style string nothing is parsed, but finally still attaches the parent.
            if (css == null) return;

            Matches fontResult = fontPattern.matchGroups(css);
            Matches colorResult = colorPattern.matchGroups(css);
            Matches alignResult = alignPattern.matchGroups(css);

            // Each part is applied only when its keyword appears in the text and the pattern
            // produced matches.
            if (css.indexOf("font:") >= 0 && fontResult.getCount() > 0) {
                String s = fontResult.get(1).getValue();
                // Only the text before the first comma is kept, so a group value "Arial,Helvetica
                // " becomes "Arial".
                int i = s.indexOf(',');
                if (i != -1) {
                    s = s.substring(0, i);
                }
                setFontName(s);
                // Invariant culture makes "10.5" read as 10.5 whatever the default locale.
                setFontSize(Converter.toDouble(
                    fontResult.get(2).getValue(), CultureInfo.getInvariant()));
            }
            if (css.indexOf("color:") >= 0 && colorResult.getCount() > 0) {
                // Three two-digit hex groups are parsed in base 16 as red, green and blue, e.g.
                // "FF", "80", "00" give 255, 128, 0.
                setColor(ArgbColor.fromRgb(
                    Converter.toInt16(colorResult.get(1).getValue(), 16),
                    Converter.toInt16(colorResult.get(2).getValue(), 16),
                    Converter.toInt16(colorResult.get(3).getValue(), 16)).toRgbaValue());
            }
            if (css.indexOf("text-align:") >= 0 && alignResult.getCount() > 0) {
                String s = alignResult.get(1).getValue();
                // 1 = left, 2 = center, 3 = right
                int a = 1;
                if ("left".equals(s)) {
                    a = 1;
                } else if ("center".equals(s)) {
                    a = 2;
                } else if ("right".equals(s)) {
                    a = 3;
                }
                setAlignment(a);
            }
        } finally {
            // Set last, so setters called during parsing skip pushToParent, and only later changes
            // rewrite "DS".
            owner = parent;
        }
    }

    /**
     * The whole string is rebuilt on each change, so "DS" always reflects every has-flag at once.
     */
    private void pushToParent() {
        if (owner != null) {
            String css = toString();
            owner.getDictionary().putEntry("DS",
                new PdfString(owner.getDictionary(), css));
            owner.onPopulate(owner);
        }
    }

    public Color2 getColor() {
        return ArgbColor.toRgba(getColorModel());
    }

    public String getFontName() {
        return hasFont ? fontName : "Helvetica";
    }

    public double getFontSize() {
        return hasSize ? fontSize : 12.0;
    }

    public int getAlignment() {
        return hasAlignment ? alignment : 1;
    }

    /**
     * The color is copied into the existing colorModel instance rather than replacing it.
     */
    final void applyTo(ArgbColor c) {
        hasColor = true;
        c.copyTo(colorModel);
        pushToParent();
    }

    final ArgbColor getColorModel() {
        // Until a color is set, each call returns a newly made default color.
        return hasColor ? colorModel : ArgbColor.fromPalette35();
    }

    public void setColor(Color2 c) {
        applyTo(ArgbColor.fromRgba(c));
    }

    public void setFontName(String value) {
        fontName = value;
        hasFont = true;
        pushToParent();
    }

    public void setFontSize(double value) {
        fontSize = value;
        hasSize = true;
        pushToParent();
    }

    public void setAlignment(int value) {
        hasAlignment = true;
        alignment = value;
        pushToParent();
    }

    @Override
    public String toString() {
        // Parts appear in the fixed order font, color, alignment and are joined by ";", e.g. a
        // font with center alignment gives "font: ...pt;text-align: center".
        String out = StringUtil.EMPTY;
        // If only the name or only the size was set, the getter default fills the other.
        if (hasFont || hasSize) {
            if (StringUtil.endsWith(out, out) == false) {
                out = StringUtil.concat(out, ";");
            }
            out = StringUtil.concat(out, StringUtil.concat("font: ",
                getFontName(), " ", DoubleUtils.toInvariantString(getFontSize()), "pt"));
        }
        if (hasColor) {
            if (out.length() > 0) {
                out = StringUtil.concat(out, ";");
            }
            // Each component is formatted in base 16 and padded to two digits, so 5 becomes "05".
            String r = Converter.toBaseString(ArgbColor.fromRgba(getColor()).getRed(), 16);
            String g = Converter.toBaseString(ArgbColor.fromRgba(getColor()).getGreen(), 16);
            String b = Converter.toBaseString(ArgbColor.fromRgba(getColor()).getBlue(), 16);
            out = StringUtil.concat(out, StringUtil.concat("color: #",
                r.length() < 2 ? StringUtil.concat("0", r) : r,
                g.length() < 2 ? StringUtil.concat("0", g) : g,
                b.length() < 2 ? StringUtil.concat("0", b) : b));
        }
        if (hasAlignment) {
            if (out.length() > 0) {
                out = StringUtil.concat(out, ";");
            }
            String s = "left";
            // Any value other than 2 or 3 is written as left.
            switch (getAlignment()) {
                case 2:
                    s = "center";
                    break;
                case 3:
                    s = "right";
                    break;
            }
            out = StringUtil.concat(out,
                StringUtil.concat("text-align: ", s));
        }
        return out;
    }
}
