/*
 * Keeps text layout options as int codes, a first tab offset and a list of tab stops. Apart from
 * setTabStops, every setter stores its argument without checking it. A new instance takes the
 * given flag bits, sets trimming to 1 and leaves the other codes at 0. toString prints only the
 * flag bits, which BitFlags names through FormatFlags.class.
 */
package app.imaging;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.fax.tasks.BitFlags;
import app.veldevan.FloatList;

public final class StringFormat extends DisposableBase {
    private float firstTabOffset;
    /**
     * Starts empty, and setTabStops replaces the whole list.
     */
    private FloatList tabStops = new FloatList();
    private int hotkeyPrefix;
    private int alignment;
    private int formatFlags;
    private int lineAlignment;
    private int trimming;
    private int digitSubstitution;
    private int language;

    public final int getAlignment() {
        return this.alignment;
    }

    public final int getLineAlignment() {
        return this.lineAlignment;
    }

    public final int getTrimming() {
        return this.trimming;
    }

    public final int getFormatFlags() {
        return this.formatFlags;
    }

    /**
     * Both checks run before any field changes, so a rejected call leaves the old offset and stops
     * in place. An offset of 0 passes the check, and an empty array clears every stop.
     */
    public final void setTabStops(float firstTabOffset, float[] tabStops) {
        if (firstTabOffset < 0.0F) {
            throw new ArgumentException("Must be positive number.", "firstTabOffset");
        } else if (tabStops == null) {
            throw new NullArgumentException("tabStops");
        } else {
            this.firstTabOffset = firstTabOffset;
            this.tabStops.clear();
            this.tabStops.appendAll(tabStops);
        }
    }

    public final float getFirstTabOffset() {
        return this.firstTabOffset;
    }

    public final float[] getTabStops() {
        return this.tabStops.toArray();
    }

    public final void setTrimming(int trimming) {
        this.trimming = trimming;
    }

    public final void setLineAlignment(int lineAlignment) {
        this.lineAlignment = lineAlignment;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final void setDigitSubstitution(int digitSubstitution) {
        this.digitSubstitution = digitSubstitution;
    }

    public final int getDigitSubstitution() {
        return this.digitSubstitution;
    }

    public final void setLanguage(int language) {
        this.language = language;
    }

    public final int getLanguage() {
        return this.language;
    }

    public final int getHotkeyPrefix() {
        return this.hotkeyPrefix;
    }

    public final void setHotkeyPrefix(int hotkeyPrefix) {
        this.hotkeyPrefix = hotkeyPrefix;
    }

    @Override
    public final String toString() {
        // Only formatFlags is shown; alignment, trimming and tab stops do not appear in the text.
        String formatFlagsStr = BitFlags.formatFlags(FormatFlags.class, this.formatFlags);
        return StringUtils2.concatStrings("[StringFormat, FormatFlags=", formatFlagsStr, "]");
    }

    public StringFormat() {
        this(0);
    }

    /**
     * The options value goes straight into formatFlags without any check.
     */
    public StringFormat(int options) {
        this.formatFlags = options;
        this.lineAlignment = 0;
        this.hotkeyPrefix = 0;
        // Trimming is the only code that starts at a nonzero value (1); all others start at 0.
        this.trimming = 1;
        this.alignment = 0;
        this.setDigitSubstitution(0);
        this.setLanguage(0);
    }

    /** The maximum number of lines (0: no limit); nothing sets it, so it keeps 0. */
    private int lineLimit;

    public int getLineLimit() {
        return this.lineLimit;
    }
}
