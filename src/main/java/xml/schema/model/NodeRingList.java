/*
 * Read-only list view over a circular chain of ChildNode objects linked by next, reached through
 * the owner's getUserData(), which acts as the ring's last node. getCount and item walk the ring
 * again on each call and NodeRingIterator walks it step by step, so the list holds only the owner
 * and sees the ring as it is at each call.
 */
package xml.schema.model;

import app.collections3.ElementEnumerator;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;
import app.convert.ObjectHelper;
import java.util.Iterator;

final class NodeRingList extends NodeList {
    
    private OwnedNode owner;

    public NodeRingList(OwnedNode owner) {
        this.owner = owner;
    }

    @Override
    public Iterator iterator() {
        return this.elementIterator();
    }

    @Override
    public ElementEnumerator elementIterator() {
        return new NodeRingIterator(owner);
    }

    @Override
    public int getCount() {
        int count;
        // A null node means an empty list; otherwise one pass around the ring counts each node
        // once, so three linked nodes give 3.
        ChildNode first = owner.getUserData();
        if (first != null) {
            ChildNode current = first.next;
            count = 1;
            while (current != first) {
                count++;
                current = current.next;
            }
        } else {
            count = 0; 
        }
        return count;
    }
    
    @Override
    public TreeNode item(int index) {
        // Indexing starts at the node after the owner's node: with ring L->A->B->L held as L,
        // item(0) is A and item(2) is L, while negative or too-large indexes give null.
        if (getCount() <= index) {
            return null;
        }
        ChildNode result = null;
        if ((index >= 0) && (owner.getUserData() != null)) {
            ChildNode current = owner.getUserData().next;
            int i = 0;
            for (; i < index && !ObjectHelper.isSameRef(current, owner.getUserData()); i++) {
                current = current.next; 
            }
            if (i == index) {
                result = current;
            }
        }
        return (result);
    }

    /**
     * Must be used as hasNext then next: hasNext both tests and advances, next only returns the
     * current node, so two hasNext calls in a row skip one node.
     */
    static final class NodeRingIterator implements ElementEnumerator {
        
        private OwnedNode owner;
        private ChildNode current = null;
        private boolean done;

        NodeRingIterator(OwnedNode owner) {
            this.owner = owner;
            done = false;
        }
        
        @Override
        public boolean hasNext() {
            if (owner.getUserData() != null) {
                ChildNode cur;
                // The first step moves to the node after the owner's node, so iteration order
                // matches item.
                if (current == null) {
                    cur = owner.getUserData();
                } else {
                    // the ring ends once we are back at the owner's node
                    if (ObjectHelper.isSameRef(current, owner.getUserData())) {
                        done = true;
                        return false;
                    }
                    cur = current;
                }
                current = cur.next;
                return true;
            }
            return false;
        }
        
        @Override
        public Object next() {
            // Throws when hasNext was never called, returned false, or the ring has since been
            // emptied.
            if ((current == null) || owner.getUserData() == null || done) { 
                throw new InvalidOperationException(); 
            }
            return current;
        }

        @Override 
        public void reset() {
            current = null; 
            done = false;
        }

        @Override
        public void remove() {
            throw new NotSupportedException();
        }
    }
    
    
}
