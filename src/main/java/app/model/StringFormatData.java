/*
 * Holds a string format's settings as independent mutable fields with plain getters and setters
 * and no logic. The version is a VersionInfo object; language, digitLanguage and the trailing data
 * are untyped Object slots; the layout values are ints and floats. Fields never set keep the Java
 * defaults, 0, 0.0f or null.
 */
package app.model;

/**
 * EmfPlusStringFormat: the string format's fields and its tab stops and character ranges.
 */
public class StringFormatData {
    private VersionInfo version;
    /**
     * Flags and the alignment, line alignment, digit substitution, hotkey prefix and trimming
     * values are stored as raw ints; no range or bit check happens here.
     */
    private int flags;
    /**
     * Typed as Object, so any value can be stored; whoever reads it casts to the type the writer
     * used.
     */
    private Object language;
    private int alignment;
    private int lineAlignment;
    private int digitSubstitution;
    private Object digitLanguage;
    /**
     * The tab offset, margins and tracking are floats stored as given, including zero or negative
     * values.
     */
    private float firstTabOffset;
    private int hotkeyPrefix;
    private float leadingMargin;
    private float trailingMargin;
    private float tracking;
    private int trimming;
    /**
     * The two counts are separate from stringFormatData: a setter changes only its own field, so
     * setting the data does not update them, and the code filling this object keeps them in
     * agreement.
     */
    private int tabStopCount;
    private int rangeCount;
    private Object stringFormatData;

    public StringFormatData() {
    }

    /**
     * Returns the stored VersionInfo itself; changes made through it show in this object.
     */
    public final VersionInfo getVersion() {
        return this.version;
    }

    public final void setVersion(VersionInfo value) {
        this.version = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final Object getLanguage() {
        return this.language;
    }

    public final void setLanguage(Object value) {
        this.language = value;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int value) {
        this.alignment = value;
    }

    public final int getLineAlignment() {
        return this.lineAlignment;
    }

    public final void setLineAlignment(int value) {
        this.lineAlignment = value;
    }

    public final int getDigitSubstitution() {
        return this.digitSubstitution;
    }

    public final void setDigitSubstitution(int value) {
        this.digitSubstitution = value;
    }

    public final Object getDigitLanguage() {
        return this.digitLanguage;
    }

    public final void setDigitLanguage(Object value) {
        this.digitLanguage = value;
    }

    public final float getFirstTabOffset() {
        return this.firstTabOffset;
    }

    public final void setFirstTabOffset(float value) {
        this.firstTabOffset = value;
    }

    public final int getHotkeyPrefix() {
        return this.hotkeyPrefix;
    }

    public final void setHotkeyPrefix(int value) {
        this.hotkeyPrefix = value;
    }

    public final float getLeadingMargin() {
        return this.leadingMargin;
    }

    public final void setLeadingMargin(float value) {
        this.leadingMargin = value;
    }

    public final float getTrailingMargin() {
        return this.trailingMargin;
    }

    public final void setTrailingMargin(float value) {
        this.trailingMargin = value;
    }

    public final float getTracking() {
        return this.tracking;
    }

    public final void setTracking(float value) {
        this.tracking = value;
    }

    public final int getTrimming() {
        return this.trimming;
    }

    public final void setTrimming(int value) {
        this.trimming = value;
    }

    public final int getTabStopCount() {
        return this.tabStopCount;
    }

    public final void setTabStopCount(int value) {
        this.tabStopCount = value;
    }

    public final int getRangeCount() {
        return this.rangeCount;
    }

    public final void setRangeCount(int value) {
        this.rangeCount = value;
    }

    public final Object getStringFormatData() {
        return this.stringFormatData;
    }

    public final void setStringFormatData(Object value) {
        this.stringFormatData = value;
    }
}
