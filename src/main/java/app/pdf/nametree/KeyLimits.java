/*
 * Reads the lowest and highest keys of a name-tree node from its Limits array. Slot 0 is the
 * minimum and slot 1 the maximum, each converted by the owner's getKey.
 */
package app.pdf.nametree;

import a.a.a.v5.pdfobject.ObjectTree;

final class KeyLimits<T extends Comparable> {
    private ObjectTree limits;
    private NameTreeNode<T> owner;

    public KeyLimits(NameTreeNode<T> owner, ObjectTree limits) {
        this.limits = limits;
        this.owner = owner;
    }

    public final Comparable getMax() {
        return owner.getKey(this.limits.getObjectAt(1));
    }

    public final Comparable getMin() {
        return owner.getKey(this.limits.getObjectAt(0));
    }
}
