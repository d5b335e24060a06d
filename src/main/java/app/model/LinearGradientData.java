/*
 * Holds the fields of a linear gradient brush record: the setters store and the getters return
 * each value unchanged, with no validation or derived state.
 */
package app.model;

import a.a.a.x5.b.a.paint.FloatRect;

/**
 * EmfPlusLinearGradientBrushData: flags, wrap mode, rectangle, start and end colours and the optional data.
 */
public class LinearGradientData {
    private int flags;
    private int wrapMode;
    /**
     * rect is shared with the caller, not copied.
     */
    private FloatRect rect;
    /**
     * The colours are stored as raw int values, and no channel order is imposed here.
     */
    private int startColor;
    private int endColor;
    /**
     * The two reserved values are stored and returned as given; nothing in this class reads them.
     */
    private int reserved1;
    private int reserved2;
    /**
     * optionalData stays null until set, and nothing here ties its presence to flags.
     */
    private LinearGradientOptionalData optionalData;

    public LinearGradientData() {
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final int getWrapMode() {
        return this.wrapMode;
    }

    public final void setWrapMode(int value) {
        this.wrapMode = value;
    }

    public final FloatRect getRect() {
        return this.rect;
    }

    public final void setRect(FloatRect value) {
        this.rect = value;
    }

    public final int getStartColor() {
        return this.startColor;
    }

    public final void setStartColor(int value) {
        this.startColor = value;
    }

    public final int getEndColor() {
        return this.endColor;
    }

    public final void setEndColor(int value) {
        this.endColor = value;
    }

    public final int getReserved1() {
        return this.reserved1;
    }

    public final void setReserved1(int value) {
        this.reserved1 = value;
    }

    public final int getReserved2() {
        return this.reserved2;
    }

    public final void setReserved2(int value) {
        this.reserved2 = value;
    }

    public final LinearGradientOptionalData getOptionalData() {
        return this.optionalData;
    }

    public final void setOptionalData(LinearGradientOptionalData value) {
        this.optionalData = value;
    }
}
