/*
 * Stores key/value pairs in a small linked-list dictionary and moves them into a DoubleHashTable
 * once more than 10 entries are held, or starts with the hashtable when the requested initial size
 * is over 10. At any time one of listDictionary and hashtable is set and the other is null.
 * currentDictionary returns whichever is set, and every query and add is forwarded to it. When
 * caseInsensitive is true, both backing stores get the default comparer and hash-code provider;
 * otherwise they receive null for both.
 */
package app.collections.dict;

import app.collections3.Comparers;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.HashCodeProviders;
import app.collections3.IDictionaryBase;
import app.collections3.IDictionaryEnumerator;
import app.convert.ArrayView;

//-------------------------------------------------------------
public class HybridDictionary implements ElementCollection, IDictionaryBase {

    //-------------------------------------------------------------
    private ListDictionary listDictionary;
    private DoubleHashTable hashtable;
    /**
     * Kept so that switchToHashtable can repeat the comparer and provider choice that the
     * constructor made.
     */
    private boolean caseInsensitive;

    //-------------------------------------------------------------
    public HybridDictionary() {
        this(0, false);
    }

    //-------------------------------------------------------------
    public HybridDictionary(int initialSize, boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;

        Comparers c = null;
        if(caseInsensitive) {
            c = Comparers.getDefault();
        }
        HashCodeProviders p = null;
        if(caseInsensitive) {
           p = HashCodeProviders.getDefault();
        }
        // A size of 10 or less, including the default 0, starts in list form. For example, 11 goes
        // straight to a hashtable created with 11.
        if(initialSize <= 10) {
            this.listDictionary = new ListDictionary(c);
        }
        else {
            this.hashtable = new DoubleHashTable(initialSize, p, c);
        }
    }

    //-------------------------------------------------------------
    private void switchToHashtable() {
        Comparers c = null;
        if(this.caseInsensitive) {
            c = Comparers.getDefault();
        }
        HashCodeProviders p = null;
        if(this.caseInsensitive) {
            p = HashCodeProviders.getDefault();
        }
        // The list is passed in before it is cleared, so it still holds its entries when the
        // hashtable is built. Setting the field to null afterwards makes currentDictionary return
        // the hashtable from then on.
        this.hashtable = new DoubleHashTable(this.listDictionary, p, c);
        this.listDictionary.clear();
        this.listDictionary = null;
    }

    //-------------------------------------------------------------
    private IDictionaryBase currentDictionary() {
        IDictionaryBase d = this.listDictionary;
        if(d == null) {
            d = this.hashtable;
        }
        return d;
    }

    //-------------------------------------------------------------
    @Override
    public boolean contains(Object value) {
        return this.currentDictionary().contains(value);
    }

    //-------------------------------------------------------------
    @Override
    public void copyTo(ArrayView array, int index) {
        this.currentDictionary().copyTo(array, index);
    }

    //-------------------------------------------------------------
    @Override
    public IDictionaryEnumerator getEnumerator() {
        // In list form the cast matches the declared return type of ListDictionary.getEnumerator.
        return (IDictionaryEnumerator) this.currentDictionary().getEnumerator();
    }

    //-------------------------------------------------------------
    @Override
    public java.util.Iterator iterator() {
        return this.getEnumerator();
    }

    //-------------------------------------------------------------
    @Override
    public Object getSelf() {
        return this;
    }

    //-------------------------------------------------------------
    @Override
    public Object get(Object key) {
        return this.currentDictionary().get(key);
    }

    //-------------------------------------------------------------
    @Override
    public void add(Object key, Object value) {
        this.currentDictionary().add(key, value);
        // the list form is replaced by a hashtable once it holds more than 10 entries
        if(this.listDictionary != null) {
            // The check runs after the add, so the 11th entry first goes into the list (size 11 >
            // 10) and then the whole list moves. An add that throws on a duplicate key never
            // reaches this check.
            if(this.size() > 10) {
                this.switchToHashtable();
            }
        }
    }

    //-------------------------------------------------------------
    @Override
    public int size() {
        return (this.currentDictionary().size());
    }

}
