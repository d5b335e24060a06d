/*
 * Wraps a node's Kids array and turns each reference into a child node through the owner's
 * createNode, building a new node on every lookup. The search methods compare a key against each
 * child's Limits to pick the child to descend into.
 */
package app.pdf.nametree;

import a.a.a.v5.pdfobject.ObjectTree;
import app.value.ValueConverter;

final class KidsNode<T extends Comparable> {
    private ObjectTree kidRefs;
    private NameTreeNode<T> owner;

    public KidsNode(NameTreeNode<T> owner, ObjectTree kidRefs) {
        this.kidRefs = kidRefs;
        this.owner = owner;
    }

    private NameTreeNode<T> loadKid(int index) {
        return owner.createNode(kidRefs.getObjectAt(index).asIndirectObject(), owner);
    }

    public final int getCount() {
        return kidRefs.getCount();
    }

    /**
     * Scans kids in order and returns the first whose min-to-max range contains the key. In
     * greater-or-equal mode, a key below the first kid's minimum or above the last kid's maximum
     * returns that end kid. With kids a..c and e..g, h returns the second kid, but d falls in the
     * gap and gives null in either mode.
     */
    public final NameTreeNode<T> findNodeInRange(T key, boolean isGreaterOrEqualMode) {
        for (int i = 0; i < kidRefs.getCount(); i++) {
            NameTreeNode<T> node = loadKid(i);
            if (key.compareTo(ValueConverter.unwrap(node.getLimits().getMin())) >= 0
                    && key.compareTo(ValueConverter.unwrap(node.getLimits().getMax())) <= 0) {
                return node;
            } else if (isGreaterOrEqualMode) {
                // keys outside all limits fall to the first or last kid
                if (i == 0
                        && key.compareTo(ValueConverter.unwrap(node.getLimits().getMin())) < 0) {
                    return node;

                }
                if (i == kidRefs.getCount() - 1
                        && key.compareTo(ValueConverter.unwrap(node.getLimits().getMax())) > 0) {
                    return node;
                }
            }
        }
        return null;
    }

    public final NameTreeNode<T> getKidNode(int index) {
        return loadKid(index);
    }

    public final NameTreeNode<T> findNodeByKey(T key) {
        return findNodeInRange(key, false);
    }
}
