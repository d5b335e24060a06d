package app.forms;

import app.collections4.Dictionary;
import app.collections4.Enumerator;
import app.system.collections.generic.KeyValuePair;
import document.core.objects.tree.NameTree;
import java.util.Iterator;

/**
 * A pure view: every call goes straight to the name tree, so changes to the tree show here at
 * once.
 */
public final class NameTreeMap implements Dictionary<String, XmpValue> {
    private NameTree nameTree = null;

    NameTreeMap(NameTree nameTree) {
        this.nameTree = nameTree;
    }

    /**
     * Delegates to a different tree method than containsKey.
     */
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
    public final Iterator iterator() {
        return this.enumerator();
    }

    @Override
    public final boolean containsKey(String key) {
        return nameTree.containsKey(key);
    }

    final NameTree getNameTree()
    {
        return this.nameTree;
    }

    @Override
    public final XmpValue get(String key) {
        return nameTree.get(key);
    }

    /**
     * Returns whatever the tree reports for the removal.
     */
    public final boolean removeName(String key)
    {
        return nameTree.remove(key);
    }
}
