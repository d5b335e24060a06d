/*
 * Dictionary view over an XmpMetadata tree, keyed by string with XmpValue values. Lookups, size,
 * enumeration and removal delegate straight to the wrapped tree, so the view shares its state and
 * sees every change made to it. Adding through the view throws NotSupportedException.
 */
package app.forms;

import app.collections4.Dictionary;
import app.collections4.Enumerator;
import app.collections4.KeyValuePair;
import app.convert.NotSupportedException;
import app.pdf.tree.XmpMetadata;
import java.util.Iterator;

public final class NameTreeMap implements Dictionary<String, XmpValue> {
    private XmpMetadata nameTree = null;

    NameTreeMap(XmpMetadata nameTree) {
        this.nameTree = nameTree;
    }

    public final boolean containsName(String key) {
        return nameTree.containsName(key);
    }

    @Override
    public final int size() {
        return nameTree.size();
    }

    @Override
    public final Enumerator<KeyValuePair<String, XmpValue>> enumerator() {
        return nameTree.enumerator();
    }

    @Override
    public final Enumerator<KeyValuePair<String, XmpValue>> getEnumerator() {
        return nameTree.enumerator();
    }

    /**
     * Iterates through enumerator(), so for-each loops see the tree's entries.
     */
    @Override
    public final Iterator iterator() {
        return this.enumerator();
    }

    @Override
    public final boolean containsKey(Object key) {
        return nameTree.containsKey(key);
    }

    /**
     * Entries are set through the metadata itself, as on the other dictionary views.
     */
    @Override
    public final void add2(Object item) {
        throw new NotSupportedException();
    }

    final XmpMetadata getNameTree()
    {
        return this.nameTree;
    }

    @Override
    public final XmpValue get(Object key) {
        return nameTree.get(key);
    }

    /**
     * Passes the tree's boolean result straight through; this view keeps no state of its own.
     */
    public final boolean removeName(String key)
    {
        return nameTree.remove(key);
    }
}
