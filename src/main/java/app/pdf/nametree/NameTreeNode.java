/*
 * Base for lazily read PDF name-tree nodes that wrap a dictionary. Interior nodes carry a Kids
 * array, leaves carry an array named by getTypeName, and either kind may have Limits. Subclasses
 * decide how a key object becomes a comparable key and how a kid reference becomes a child node.
 * Whole-tree reads walk Kids recursively to the leaves, while remove descends a single path by key
 * range. A null dictionary, or one that is not a dictionary, counts as empty.
 */
package app.pdf.nametree;

import app.collections4.ObjectList;
import app.map.ObjectMap;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;

abstract class NameTreeNode<T extends Comparable> {
    protected PdfObject dict;
    private KeyLimits<T> limitsNode;
    private KidsNode<T> kids;
    /**
     * Holds the entry total once countEntries has computed it. The value -1 means not yet
     * computed, and remove resets it on each node it visits.
     */
    private int cachedCount = -1;
    private NameEntries<T> names;

    public NameTreeNode(PdfObject dict) {
        this.dict = dict;
    }

    NameTreeNode(PdfObject dict, NameTreeNode<T> parent) {
        this.dict = dict;
    }

    private boolean isEmpty() {
        return dict == null || dict.asDictionary() == null;
    }

    /**
     * Walks depth-first in kid order. A node with Kids only recurses and ignores any names array
     * it also has, so leaf entries reach dest in tree order.
     */
    private void collectEntries(ObjectMap<T, PdfObject> dest) {
        if (isEmpty()) {
            return;
        }
        KidsNode<T> kidsNode = getKids();
        if (kidsNode != null) {
            for (int i = 0; i < getKids().getCount(); i++) {
                getKids().getKidNode(i).collectEntries(dest);
            }
        } else {
            if (getNames() != null) {
                for (int i = 0; i < getNames().getEntryCount(); i++) {
                    dest.add(getNames().getKey(i), getNames().getValue(i));
                }
            }
        }
    }

    private void collectValues(ObjectList<PdfObject> dest) {
        if (isEmpty()) {
            return;
        }
        KidsNode<T> kidsNode = getKids();
        if (kidsNode != null) {
            for (int i = 0; i < getKids().getCount(); i++) {
                getKids().getKidNode(i).collectValues(dest);
            }
        } else {
            if (getNames() != null) {
                for (int i = 0; i < getNames().getEntryCount(); i++) {
                    dest.add2(getNames().getValue(i));
                }
            }
        }
    }

    /**
     * For a node with two leaf kids of 3 and 4 entries, this caches 7. Later calls return the
     * cached value until remove clears it.
     */
    public int countEntries() {
        if (isEmpty()) {
            return 0;
        }
        if (cachedCount == -1) { //Has not been calculated?
            if (getKids() != null) {
                cachedCount = 0;
                for (int i = 0; i < getKids().getCount(); i++) {
                    cachedCount += getKids().getKidNode(i).countEntries();
                }
            } else {
                cachedCount = getNames() != null ? getNames().getEntryCount() : 0;
            }
        }
        return cachedCount;
    }

    public abstract NameTreeNode<T> createNode(Node2 kidHandler, NameTreeNode<T> parent);

    public abstract T getKey(PdfObject value);

    // removes the key from the leaf that holds it
    public boolean remove(Comparable key) {
        // Names are checked before Kids at each step, and descent uses exact-range lookup. A key
        // outside every kid's limits therefore ends the walk with false.
        NameTreeNode<T> node = this;
        do {
            node.cachedCount = -1;

            if (node.isEmpty()) {
                return false;
            }
            if (node.getNames() != null) {
                return node.getNames().removeKey(key);
            } else if (node.getKids() != null) {
                node = node.getKids().findNodeByKey((T) key);
            } else {
                return false;
            }
        }
        while (node != null);
        return false;
    }

    public abstract String getTypeName();

    /**
     * Returns a new map, which stays empty for an empty node and is otherwise filled from every
     * leaf beneath this one.
     */
    public ObjectMap<T, PdfObject> getNameMap() {
        ObjectMap<T, PdfObject> result = new ObjectMap<>();
        if (!isEmpty()) {
            this.collectEntries(result);
        }
        return result;
    }


    /**
     * Built once from the dictionary entry named by getTypeName and then cached. It stays null
     * when that entry is absent, and callers treat null as a node without entries.
     */
    public NameEntries<T> getNames() {
        if (isEmpty()) {
            return null;
        }
        if (names == null) {
            if (dict.asDictionary().hasName(getTypeName())) {
                this.names = new NameEntries<>(this,
                        dict.asDictionary()
                                .getItem(getTypeName())
                                .toArray());
            }
        }
        return names;
    }

    public KeyLimits<T> getLimits() {
        if (isEmpty()) {
            return null;
        }
        if (limitsNode == null) {
            if (dict.asDictionary().hasName("Limits")) {
                limitsNode = new KeyLimits<>(this, dict.asDictionary().getItem("Limits").toArray());
            }
        }
        return limitsNode;
    }

    public KidsNode<T> getKids() {
        if (kids == null) {
            if (dict.asDictionary().hasName("Kids")) {
                kids = new KidsNode<T>(this,
                        dict.asDictionary()
                                .getItem("Kids")
                                .toArray());
            }
        }
        return kids;
    }

    /**
     * Uses the same walk as getNameMap but keeps only the values, in leaf order.
     */
    public ObjectList<PdfObject> getValueList() {
        ObjectList<PdfObject> result = new ObjectList<>();
        if (!isEmpty()) {
            this.collectValues(result);
        }
        return result;
    }
}
