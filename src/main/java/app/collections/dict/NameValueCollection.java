/*
 * Stores, for each name, a GrowableArrayList of string values on top of the base class's name
 * index. Adding under an existing name appends to its list, and reading joins the list with
 * commas. set replaces a name's list, remove drops every entry with that name, and copyTo writes
 * the joined value of each position into an array. copyTo caches the joined values in
 * cachedValues, and add, set and remove clear that cache first.
 */
package app.collections.dict;

import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextBuilder;

//-------------------------------------------------------------
public class NameValueCollection extends NameObjectCollectionBase {

    //-------------------------------------------------------------
    private String[] cachedKeys = null;
    /**
     * Filled by copyTo and reused until invalidateCache runs.
     */
    private String[] cachedValues = null;

    //-------------------------------------------------------------
    public NameValueCollection() {
        super();
    }

    //-------------------------------------------------------------
    private void invalidateCache() {
        this.cachedKeys = null;
        this.cachedValues = null;
    }

    //-------------------------------------------------------------
    private static String joinValues(GrowableArrayList al) {
        if(al == null) {
            return null;
        }

        int n = al.size();
        // Example: an empty list gives null, [x] gives x, and [x, y] gives x,y.
        switch(n) {
            case 0: {
                return null;
            }
            case 1: {
                return (String) al.itemAt(0);
            }
            case 2: {
                return StringUtil.concat((String) al.itemAt(0), ",", (String) al.itemAt(1));
            }
            default: {
                // Starts at n to leave room for the n - 1 commas plus one spare. For [a, bb, c]
                // that is 3 + 4 = 7, for the 6-character result a,bb,c.
                int totalLength = n;
                int i;
                for (i = 0; i < n; i++) {
                    String s = (String) al.itemAt(i);
                    totalLength += s.length();
                }

                TextBuilder sb = new TextBuilder((String)(al.itemAt(0)), totalLength);
                for (i = 1; i < n; i++) {
                    sb.append(',');
                    sb.append(al.itemAt(i));
                }

                return sb.toString();
            }
        }
    }

    //-------------------------------------------------------------
    private static String[] toStringArray(GrowableArrayList al) {
        if(al == null) {
            return null;
        }

        int n = al.size();
        // An empty list yields null rather than a zero-length array, as in joinValues.
        if(n == 0) {
            return null;
        }

        String[] array = new String[n];
        al.copyToArrayAll(ArrayView.wrap(array));
        return array;
    }

    // --------------------------- PUBLIC METHODS ----------------------------------

    //-------------------------------------------------------------
    public void add(String name, String value) {
        this.invalidateCache();

        // get returns the list of the first entry with this name, so values added under that name
        // join that list.
        GrowableArrayList values = (GrowableArrayList) this.get(name);
        if(values == null) {
            values = new GrowableArrayList();
            // A null value still creates the name, with an empty list that reads back as null.
            if(value != null) {
                values.appendItem(value);
            }

            this.addEntry(name, values);
            return;
        }
        if (value != null) {
            values.appendItem(value);
        }
    }

    //-------------------------------------------------------------
    public String getStringAt(int index) {
        GrowableArrayList al = (GrowableArrayList) this.valueAt(index);
        return joinValues(al);
    }

    //-------------------------------------------------------------
    public String getString(String name) {
        GrowableArrayList al = (GrowableArrayList) this.get(name);
        return joinValues(al);
    }

    //-------------------------------------------------------------
    public String getKeyAt(int index) {
        return this.keyAt(index);
    }

    //-------------------------------------------------------------
    public String[] getValues(String name) {
        GrowableArrayList al = (GrowableArrayList) this.get(name);
        return toStringArray(al);
    }

    //-------------------------------------------------------------
    public String getStringValue(String name) {
        return this.getString(name);
    }

    //-------------------------------------------------------------
    public void set(String name, String value) {
        this.invalidateCache();

        // A new list replaces whatever values the name held, so earlier values are discarded.
        GrowableArrayList values = new GrowableArrayList();
        if(value != null) {
            values.appendItem(value);
            this.set(name, values);
        }
        else {
            // The Object cast selects the inherited set(String, Object); without it the call would
            // resolve to this method again. The name stays with an empty list, so the getters
            // return null for it.
            this.set(name, (Object) values);
        }
    }

    //-------------------------------------------------------------
    public void setValue(String name, String value) {
        this.set(name, value);
    }

    //-------------------------------------------------------------
    @Override
    public void copyTo(ArrayView dest, int index) {
        if(dest == null) {
            throw new ArgumentNullException("dest", "Null argument - dest");
        }
        if(index < 0) {
            throw new ArgumentOutOfRangeException("index", "index is less than 0");
        }
        if(dest.getRank() > 1) {
            throw new ArgumentException("dest", "multidim");
        }
        // Example: with dest of 5, index 3 and 3 entries, 2 < 3 throws before copying.
        if((dest.getCount() - index) < this.size()) {
            throw new ArgumentException("The number of elements in the collection is greater than the available space from index to the end of the destination array");
        }

        if (this.cachedValues == null) {
            this.cachedValues = null;
            int n = this.size();
            this.cachedValues = new String[n];
            for (int i = 0; i < n; i++) {
                // Each slot holds the comma-joined string for that position, or null where the
                // list is empty.
                this.cachedValues[i] = this.getStringAt(i);
            }
        }
        ArrayView src = ArrayView.wrap(this.cachedValues);
        ArrayView.copyRange(src, 0, dest, index, this.cachedValues.length);
    }

    //-------------------------------------------------------------
    public void remove(String name) {
        this.invalidateCache();
        // Clearing the cache first keeps a later copyTo from writing the removed values.
        this.removeEntry(name);
    }
}
