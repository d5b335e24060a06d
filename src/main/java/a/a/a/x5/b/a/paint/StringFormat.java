/*
 * Holds text layout options: a format-flag bit set, alignment, line alignment, trimming, digit
 * substitution, language, hotkey prefix, a character range, ranges and tab stops. The flag
 * predicates all test bits of formatFlags through getFormatFlags. dispose only sets a flag. After
 * it, the methods guarded by checkNotDisposed throw ArgumentException, while alignment, line
 * alignment, tab stops, ranges and the plain boolean getters still work. copy clones the object
 * and gives the copy its own ranges and tab-stop arrays.
 */
package a.a.a.x5.b.a.paint;

import app.convert.ArgumentException;
import app.convert.InvalidStreamPositionException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.convert.TooLargeException;
import app.convert.InvalidValueException;
import a.a.a.x5.b.a.array.Copyable;
import app.convert.Disposable2;
import app.fax.tasks.BitFlags;

public final class StringFormat implements Copyable, Disposable2, Cloneable {

    /**
     * The int constructors start it at 1; setLanguage accepts 0 to 5.
     */
    private  int language;

    private  int digitSubstitution;

    /**
     * Bit set read by the predicates below: 1 right-to-left, 2 vertical, 4 no-fit-black-box, 0x800
     * measure trailing spaces, 0x1000 no-wrap, 0x2000 line-limit, 0x4000 no-clip.
     */
    private int formatFlags;

    private  int hotkeyPrefix;

    private  int trimming = 0;

    private  int rangeStart = 0;

    private  int rangeLength = 0;

    private boolean genericTypographic = false;

    /**
     * Set by dispose and never cleared; copy carries it into the new object through clone.
     */
    private boolean disposed = false;

    /**
     * Shallow copy of the last non-empty array given to setRanges, at most 32 entries.
     */
    private IntPoint2[] ranges;

    /**
     * Owned copy of the tab stops, or null when none or an empty array was set.
     */
    private float[] tabStops;

    private float firstTabOffset;

    /** The GDI+ StringAlignment: 0 near, 1 center, 2 far. */
    private int alignment = 0;

    private int lineAlignment = 0;

    private boolean noAntialiasOverride;

    /** Read by the text layout; nothing sets them, so they keep false. */
    private boolean flush;

    private boolean raw;

    /** The most lines a layout may make; 0 (the default) for no limit. */
    private int lineLimit;

    public StringFormat(int formatFlags) {
        this(formatFlags, 0);
    }

    /**
     * The language argument is not stored; the format starts with language 1, digit substitution 0
     * and hotkey prefix 0.
     */
    public StringFormat(int formatFlags, int language) {
        this.formatFlags = formatFlags;
        this.digitSubstitution = 0;
        this.hotkeyPrefix = 0;
        this.language = 1;
    }

    public  StringFormat() {
        this(0, 0);
    }

    /**
     * Reads the settings through guarded getters, so a disposed source throws ArgumentException.
     * Ranges, tab stops and the first tab offset are not copied and stay null or 0.
     */
    public StringFormat(StringFormat format) {
        if(format == null) {
            throw new NullArgumentException("format");
        }

        this.trimming = format.getTrimming();
        this.rangeStart = format.getRangeStart();
        this.rangeLength = format.getRangeLength();
        this.formatFlags = format.getFormatFlags();
        this.digitSubstitution = format.getDigitSubstitution();
        this.hotkeyPrefix = format.getHotkeyPrefix();
        this.language = format.getLanguage();
        this.genericTypographic = format.isGenericTypographic();
        this.alignment = format.getAlignment();
        this.lineAlignment = format.getLineAlignment();
    }

    /** The generic default format (StringFormat.GenericDefault): a new default instance. */
    public static StringFormat getDefault() {
        return create();
    }

    public static StringFormat create() {
        return new StringFormat();
    }

    /**
     * 24580 is 0x4000 | 0x2000 | 4, which isNoClip, isLineLimit and isNoFitBlackBox report as set;
     * the language is then changed from 1 to 0.
     */
    public static StringFormat createTypographic() {
        StringFormat format = new StringFormat(
                24580,
                0);
        format.setLanguage(0);
        format.genericTypographic = true;
        return format;
    }

    /**
     * Called by the getters and setters that must fail after dispose; each such call then throws
     * ArgumentException.
     */
    private void checkNotDisposed() {
        if(disposed) {
            throw new ArgumentException("Already disposed");
        }
    }

    /**
     * The class implements Cloneable, so Object.clone returns a shallow copy of every field.
     */
    private Object cloneOrThrow() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getDigitSubstitution() {
        checkNotDisposed();
        return digitSubstitution;
    }

    public void setDigitSubstitution(int index) {
        // The range check runs before the disposal check, so an out-of-range value throws
        // InvalidValueException even on a disposed format. Valid values are 0, 1 and 2.
        if(index < 0 || index > 2) {
            throw new InvalidValueException("value");
        }
        checkNotDisposed();

        digitSubstitution = index;
    }

    public int getLanguage() {
        checkNotDisposed();
        return language;
    }

    public void setLanguage(int language) {
        // Accepts 0 to 5, with the checks in the same order as in setDigitSubstitution.
        if(language < 0 || language > 5) {
            throw new InvalidValueException("value");
        }
        checkNotDisposed();

        this.language = language;
    }

    public int getRangeStart() {
        checkNotDisposed();
        return rangeStart;
    }

    public int getRangeLength() {
        checkNotDisposed();
        return rangeLength;
    }

    @Override
    public void dispose() {
        this.disposed = true;
    }

    public int getTrimming() {
        checkNotDisposed();
        return this.trimming;
    }

    public void setTrimming(int trim) {
        if(trim < 0 || trim > 2) {
            throw new InvalidValueException("value"); //trimming value is invalid
        }
        checkNotDisposed();
        trimming = trim;
    }

    /**
     * Rejects a null array or a negative offset. An empty array clears the tab stops, and
     * getTabStops then reports offset 0 and no stops even though the offset was stored. Otherwise
     * the values are copied, so later changes to the caller's array have no effect.
     */
    public void setTabStops(float firstTabOffset, float[] tabStops) {
        if(tabStops == null) {
            throw new NullValueException("Value of 'tabStops' cannot be null");
        }
        if(firstTabOffset < 0) {
            throw new ArgumentException("Value of 'firstTabOffset' is invalid");
        }
        this.tabStops = null;

        this.firstTabOffset = (tabStops.length < 0) ? 0 : firstTabOffset;
        if(tabStops.length <= 0) {
            this.tabStops = null;
            return;
        }
        this.tabStops = new float[tabStops.length];
        if(this.tabStops == null) {
            throw new TooLargeException();
        }
        for(int i = 0; i < tabStops.length; i++) {
            this.tabStops[i] = tabStops[i];
        }
    }

    /**
     * No validation or disposal check; any values are stored as given.
     */
    public void setRange(int start, int length) {
        rangeLength = length;
        rangeStart = start;
    }

    /**
     * More than 32 ranges throws. An empty array is ignored and leaves any earlier ranges in
     * place. Only the array is cloned, not its IntPoint2 elements.
     */
    public void setRanges(IntPoint2[] ranges) {
        if(ranges == null) {
            throw new NullValueException("Value of 'range' cannot be null");
        }
        if(ranges.length > 32) {
            throw new InvalidStreamPositionException("Value of 'range.length' should be less than 32");
        }
        if(ranges.length == 0) {
            return;
        }
        this.ranges = ranges.clone();
    }

    /**
     * firstTabOffset is an out-parameter that needs at least one element; index 0 receives the
     * offset. Each call returns a fresh copy, so callers cannot change the stored stops.
     */
    public float[] getTabStops(float[] firstTabOffset) {
        if(firstTabOffset == null) {
            throw new NullArgumentException("Value of 'firstTabOffset' cannot be null");
        }

        if(tabStops == null) {
            firstTabOffset[0] = 0;
            return new float[0];
        }

        firstTabOffset[0] = this.firstTabOffset;
        float[] tabStopsOut = new float[tabStops.length];
        for(int i = 0; i < tabStops.length; i++) {
            tabStopsOut[i] = tabStops[i];
        }

        return tabStopsOut;
    }

    /**
     * Like the other flag predicates, this goes through getFormatFlags and so throws once the
     * format is disposed.
     */
    public boolean isNoWrap() {
        return (getFormatFlags()  &  0x1000) != 0;
    }

    public boolean isVertical() {
        return (getFormatFlags() & 2) != 0;
    }

    public boolean isMeasureTrailingSpaces() {
        return (getFormatFlags() & 0x800) != 0;
    }

    /** The GDI+ line (vertical) alignment: 0 near, 1 center, 2 far. */
    public int getLineAlignment() {
        return this.lineAlignment;
    }

    public void setLineAlignment(int value) {
        this.lineAlignment = value;
    }

    /** No code sets it; it keeps false. */
    public boolean isNoAntialiasOverride() {
        return this.noAntialiasOverride;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    public boolean isFlush() {
        return this.flush;
    }

    public boolean isRaw() {
        return this.raw;
    }

    public int getLineLimit() {
        return this.lineLimit;
    }

    public boolean isLineLimit() {
        // Tests flag 0x2000, independently of the lineLimit count returned by getLineLimit.
        return (getFormatFlags() & 0x2000) != 0;
    }

    public boolean isNoClip() {
        return (getFormatFlags() & 0x4000) != 0;
    }

    public boolean isRightToLeft() {
        return (getFormatFlags() & 1) != 0;
    }

    public boolean isReversed() {
        // Gives the same result as isRightToLeft.
        return isRightToLeft();
    }

    public boolean isDirectionVertical() {
        return isVertical();
    }

    /** The language whose digits replace the Western ones (the digit substitution language). */
    public int getDigitLanguage() {
        return getLanguage();
    }

    public boolean isNoFitBlackBox() {
        return (getFormatFlags() & 4) != 0;
    }

    public boolean isGenericTypographic() {
        return this.genericTypographic;
    }

    public int getHotkeyPrefix() {

        checkNotDisposed();
        return hotkeyPrefix;
    }

    public void setHotkeyPrefix(int hotkeyPrefix) {
        if(hotkeyPrefix < 0 || hotkeyPrefix > 2) {
            throw new InvalidValueException("value");
        }

        checkNotDisposed();
        this.hotkeyPrefix = hotkeyPrefix;
    }

    @Override
    public String toString() {
        // Renders the flags through BitFlags.formatFlags using the FormatFlags registration.
        return "[StringFormat, FormatFlags=" + BitFlags.formatFlags(FormatFlags.class, getFormatFlags()) + "]";
    }

    @Override
    public Object copy() {

        // clone copies every field, disposed included. The two arrays are then cloned so the copy
        // and the original do not share them, though the IntPoint2 elements are still shared.
        StringFormat strFormat =  (StringFormat) cloneOrThrow();

        if(ranges != null) {
            strFormat.ranges = ranges.clone();
        }
        if(tabStops != null) {
            strFormat.tabStops = tabStops.clone();
        }
        return strFormat;
    }

    /** The format flags under their other name. */
    public int getFlags() {
        return getFormatFlags();
    }

    public void setFlags(int value) {
        setFormatFlags(value);
    }

    public int getFormatFlags() {
        checkNotDisposed();
        return formatFlags;
    }

    public void setFormatFlags(int formatFlags) {
        checkNotDisposed();
        this.formatFlags = formatFlags;
    }
}
