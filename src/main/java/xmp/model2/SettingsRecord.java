/*
 * Groups a FloatRect with an offset, ratio, scale, count and a list of TypedNode children. The
 * rectangle passes through FloatRect.copy() on get and set. The children list is returned as is,
 * so it is edited in place. The numeric fields start at zero and accept any value.
 */
package xmp.model2;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import app.imaging.FloatRect;

public class SettingsRecord {
    private FloatRect settings;
    private long offset;
    private float ratio;
    /**
     * This field is final and created in the constructor, so getChildren never returns null.
     */
    private final IndexedList<TypedNode> children;
    private int count;
    private float scale;

    public SettingsRecord() {
        this.settings = new FloatRect();
        this.children = new GrowableList<TypedNode>();
    }

    public final FloatRect getSettings() {
        return this.settings.copy();
    }

    public final long getOffset() {
        return this.offset;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public IndexedList<TypedNode> getChildren() {
        return this.children;
    }

    public final int getCount() {
        return this.count;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * A null argument throws NullPointerException from value.copy(), and the stored rectangle
     * stays unchanged.
     */
    public final void setSettings(FloatRect value) {
        this.settings = value.copy();
    }

    public final void setOffset(long value) {
        this.offset = value;
    }

    public final void setRatio(float value) {
        this.ratio = value;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final void setScale(float value) {
        this.scale = value;
    }
    
}
