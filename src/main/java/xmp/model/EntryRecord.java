/*
 * Holds an entry's count, index, name, id and key arrays and three geometry objects. The name
 * setter ties fields together: replacing one non-null name with a different non-null one clears
 * keys and resets index, while ids and count are kept.
 */
package xmp.model;

import a.a.a.x5.b.a.array.StringUtils2;
import app.imaging.FloatRect;
import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class EntryRecord extends BaseItem
{
    private int count;
    private int index;
    private String name;
    private int[] ids;
    private int[] keys;
    
    /**
     * These three objects are created at construction and never reassigned; the copy*To methods
     * pass them to the target's copyTo.
     */
    private IntPoint attributes = new IntPoint();
    private IntRect buffer = new IntRect();
    private FloatRect options = FloatRect.empty(); 

    public final int getCount() { return this.count; }

    public final IntPoint getAttributes() { return this.attributes; }
    public final void copyAttributesTo(IntPoint target) { target.copyTo(this.attributes); }

    public final int getIndex() { return this.index; }

    public final IntRect getBuffer() { return this.buffer; }

    public final void copyOptionsTo(FloatRect target) { target.copyTo(this.options); }
    
    public final void copyBufferTo(IntRect target) { target.copyTo(this.buffer); }
    
    public final String getName() { return this.name; }

    /**
     * Returns the stored array itself, not a new one.
     */
    public final int[] getIds() { return this.ids; }

    public final int[] getKeys() { return this.keys; }

    public final FloatRect getOptions() { return this.options; }

    public final void setIds(int[] value) { this.ids = value; }

    public final void setKeys(int[] value) { this.keys = value; }

    // Ad değişirse anahtarlar ve indeks sıfırlanır.
    public final void setName(String value) {
        // No reset on the first name (old is null) or when clearing to null; e.g. null to "a" and
        // "a" to null both keep keys and index.
        if (this.name != null && value != null && 
            !StringUtils2.equalsWithComparison(this.name, value, (short) 3)) 
        {
            this.keys = null;
            this.index = 0;
        }
        this.name = value;
    }

    public final void setIndex(int value) { this.index = value; }

    public final void setCount(int value) { this.count = value; }
}
