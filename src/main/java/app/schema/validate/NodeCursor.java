/*
 * Abstract cursor over a node tree; subclasses supply the primitive moves: parent, child or
 * sibling at a position, attributes, the following node, and moveNext, whose repeated calls form
 * the chain that skipAll runs to its end. On top of these it finds names among children or
 * attributes, looks up xml:lang and keyed values, orders two cursors by document position and
 * evaluates parsed expressions. Several helpers move the cursor itself, while lookups and
 * comparisons work on copies. createIterator wraps the ForwardIterator state machine in an
 * EnumeratedSequence and a FilterCursor to enumerate the following nodes of one kind.
 */
package app.schema.validate;

import app.collections.Cursor2;
import app.collections.Traversable;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.UnsupportedFormatException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public abstract
class NodeCursor extends NavigatorBase
        implements EvalContext, Copyable {
    private static char[] TEXT_ESCAPE_CHARS = {'&', '<', '>'};
    private static char[] ATTRIBUTE_ESCAPE_CHARS = {'"', '&', '<', '>', '\r', '\n'};

    protected NodeCursor() {
    }

    /**
     * Moves the cursor itself: to the parent and then one moveNext step. It returns false without
     * moving when there is no parent.
     */
    public boolean isEmptyStep() {
        if (!moveToParent())
            return false;
        moveNext();
        return true;
    }

    public abstract boolean moveTo(NodeCursor destination);

    public abstract boolean moveToLocalName(String localName);

    /**
     * On a hit the cursor stays on the matching child. After a failed scan it takes one moveNext
     * step instead of returning to its start.
     */
    public boolean containsValue(String value) {
        if (moveToFirstChild()) {
            do {
                if (StringUtils2.equalsNullSafe(this.getLocalName(), value)) {
                    return true;
                }
            } while (moveToNextSibling());
            moveNext();
        }
        return false;
    }

    public XmlBuilder newExpression(String expression) {
        return XmlBuilder.parse(expression);
    }

    public abstract String getLocalName();

    public abstract String getPrefix();

    public abstract String getNamespaceUri();

    /**
     * Returns 2 for the same node and 0 when this comes first, either as an ancestor of info or
     * because info's branch is reached by moving forward from this one's branch. It returns 1 in
     * the reverse cases, and 3 when the moveNext chains end on different nodes. Only copies are
     * moved.
     */
    public int compareDocumentOrder(NodeCursor info) {
        if (isSameNode(info))
            return 2;
        if (isAncestorOf(info))
            return 0;
        if (info.isAncestorOf(this)) {
            return 1;
        }
        NodeCursor tempNavigator1 = copy();
        NodeCursor tempNavigator2 = info.copy();
        tempNavigator1.skipAll();
        tempNavigator2.skipAll();
        if (!tempNavigator1.isSameNode(tempNavigator2))
            return 3;
        tempNavigator1.moveTo(this);
        tempNavigator2.moveTo(info);
        // Each position counts the moveNext steps from a node to its chain end. With 5 and 3, the
        // first loop below steps the first copy twice so that both sit 3 steps from the end.
        int position1 = 0, position2 = 0;
        while (tempNavigator1.moveNext())
            position1++;
        tempNavigator1.moveTo(this);
        while (tempNavigator2.moveNext())
            position2++;
        tempNavigator2.moveTo(info);
        int position = position1;
        while (position > position2) {
            tempNavigator1.moveNext();
            position--;
        }
        int remaining = position2;
        while (remaining > position) {
            tempNavigator2.moveNext();
            remaining--;
        }
        // Stepping both copies in lockstep until they meet finds the shared node; position ends as
        // that node's distance from the chain end.
        while (!tempNavigator1.isSameNode(tempNavigator2)) {
            tempNavigator1.moveNext();
            tempNavigator2.moveNext();
            position--;
        }
        tempNavigator1.moveTo(this);
        // position now names the level just below the shared node. Each copy restarts from its own
        // node and climbs to that level, leaving two sibling branches under the shared node.
        position++;
        while (position1 > position) {
            tempNavigator1.moveNext();
            position1--;
        }
        tempNavigator2.moveTo(info);
        while (position2 > position) {
            tempNavigator2.moveNext();
            position2--;
        }
        // Kind 3 branches are ordered by scanning next siblings: reaching info's branch gives 0
        // and running out gives 1. A kind 3 branch precedes a branch of any other kind.
        if (tempNavigator1.getNodeKind() == 3) {
            if (tempNavigator2.getNodeKind() != 3)
                return 0;
            do {
                if (tempNavigator1.moveToNextSibling() == false)
                    return 1;
            } while (!tempNavigator1.isSameNode(tempNavigator2));
            return 0;
        }
        if (tempNavigator2.getNodeKind() == 3)
            return 1;
        // Kind 2 branches are ordered by scanning the following attributes. A kind 2 branch
        // precedes any kind other than 3.
        if (tempNavigator1.getNodeKind() == 2) {
            if (tempNavigator2.getNodeKind() != 2)
                return 0;
            while (true) {
                if (tempNavigator1.moveToNextAttribute()) {
                    if (tempNavigator1.isSameNode(tempNavigator2))
                        break;
                } else {

                    return 1;
                }
            }
            return 0;
        }
        // For the remaining kinds, scan with moveToNextFollowing: finding info's branch gives 0,
        // and running out of following nodes gives 1.
        do {
            if (tempNavigator1.moveToNextFollowing() == false)
                return 1;
        } while (!tempNavigator1.isSameNode(tempNavigator2));
        return 0;
    }

    /**
     * builder must be a PrefixedParser or the cast throws; a null context falls back to the
     * parser's own.
     */
    final NodeSequence evaluateWith(XmlBuilder builder, EvalContext context) {
        PrefixedParser parser = (PrefixedParser) builder;
        if (context == null)
            context = parser.getContext();
        return parser.run(new NodeEvaluator(this, context));
    }

    public abstract boolean moveToChildAt(int newPos);

    public abstract int getNodeKind();

    /**
     * On a copy, a kind 2 or 3 node first takes one moveNext step. Each node along the chain is
     * then checked for a lang attribute in the XML namespace. matchesName leaves the copy on that
     * attribute, so getStringValue yields the attribute's value; when none is found, the result is
     * empty.
     */
    public String lookupLang() {
        NodeCursor ancestor = copy();
        int type = ancestor.getNodeKind();
        if (type == 2 || type == 3) {
            ancestor.moveNext();
        }
        do {
            if (ancestor.matchesName("lang", "http://www.w3.org/XML/1998/namespace"))
                return ancestor.getStringValue();
        } while (ancestor.moveNext());
        return StringUtils2.EMPTY;
    }

    public abstract NodeCursor copy();

    /**
     * Kind 2 and 3 give false. Otherwise the result is whether moveNext succeeds, and a success is
     * followed by moveToParent, so the cursor itself moves.
     */
    public boolean isRootChild() {
        int type = this.getNodeKind();
        if (type == 2 || type == 3) return false;

        if (!moveNext()) return false;
        moveToParent();
        return true;
    }

    /**
     * A copy that is not of kind 1 first takes one moveNext step. The result is the string value
     * of the first child whose local name equals key, or null.
     */
    @Override
    public String lookupValue(String key) {
        NodeCursor info = copy();
        if (info.getNodeKind() != 1)
            info.moveNext();
        if (info.containsValue(key))
            return info.getStringValue();
        return null;
    }

    public abstract boolean moveToFirstAttribute();

    public abstract boolean moveToSiblingAt(int newPos);

    /**
     * Walks a copy of info along its moveNext chain looking for this node. info's own position is
     * never compared, and a null info gives false.
     */
    public boolean isAncestorOf(NodeCursor info) {
        if (info != null) {
            NodeCursor tempNavigator = info.copy();
            while (tempNavigator.moveNext()) {
                if (isSameNode(tempNavigator))
                    return true;
            }
        }
        return false;
    }

    public boolean matchesName(String localName, String namespaceUri) {
        // Like containsValue but over attributes, requiring both the local name and the namespace
        // URI to match; a hit leaves the cursor on that attribute.
        if (moveToFirstAttribute()) {
            do {
                if (StringUtils2.equalsNullSafe(this.getLocalName(), localName) && StringUtils2.equalsNullSafe(this.getNamespaceUri(), namespaceUri))
                    return true;
            } while (moveToNextAttribute());
            moveNext();
        }
        return false;
    }

    public abstract boolean moveToParent();

    public abstract boolean moveToNextFollowing();

    public abstract boolean moveToNextAttribute();

    public abstract boolean moveNext();

    public void skipAll() {
        while (moveNext()) ;
    }

    @Override
    public String toString() {
        return getStringValue();
    }

    public NodeSequence evaluate(XmlBuilder builder) {
        return evaluateWith(builder, null);
    }

    public abstract boolean isSameNode(NodeCursor destination);

    public boolean moveToFirstChild() {
        return moveToChildAt(0);
    }

    public boolean moveToNextSibling() {
        return moveToSiblingAt(0);
    }

    /**
     * State -2 lets the first getEnumerator call hand out this very iterator, with this cursor as
     * its origin.
     */
    public NodeSequence createIterator(int nodeType) {
        ForwardIterator iter = new ForwardIterator((byte) 0);
        iter.origin = this;
        iter.kind = nodeType;
        iter.start = this;
        iter.startKind = nodeType;
        iter.state = -2;
        EnumeratedSequence pt = new EnumeratedSequence(iter, 0);
        return new FilterCursor(pt, null);
    }

    static final class EnumeratedSequence extends NodeSequence  {
        private Traversable source;
        private Cursor2 cursor;
        private int position;

        public EnumeratedSequence(Traversable source, int count) {
            this.source = source;
            for (int i = 0; i < count; i++)
                advance();
        }

        /**
         * Copies by replay: a new sequence on the same source, advanced as many times as this one.
         */
        @Override
        public final NodeSequence copy47() {
            return new EnumeratedSequence(this.source, this.position);
        }

        @Override
        public final NodeCursor current() {
            // Null before the first advance; afterwards whatever the source cursor currently
            // holds.
            return (this.position == 0) ? null : (NodeCursor) this.cursor.next();
        }

        @Override
        public final boolean advance() {
            if (this.cursor == null)
                this.cursor = this.source.cursor();
            if (this.cursor.hasNext()) {
                this.position++;
                return true;
            }
            return false;
        }

        @Override
        public final int position() {
            return this.position;
        }
    }

    /**
     * Enumerates following nodes of one kind, or of any kind when kind is 9. state is -2 before
     * getEnumerator, 0 before the first hasNext, 1 while yielding, and -1 once finished or
     * disposed.
     */
    static final
    class ForwardIterator
            implements Enumerable<Object>, Enumerator<Object> {
        int kind;
        NodeCursor origin;
        int startKind;
        int state;
        NodeCursor start;
        private NodeCursor cursor;
        private Object current;
        private NodeCursor last;

        private ForwardIterator() {
        }

        ForwardIterator(byte unused) {
            this();
        }

        @Override
        public final void dispose() {
            this.state = -1;
        }

        @Override
        public final boolean hasNext() {
            // Setting -1 up front ends the iteration on every path that does not reach the end of
            // the method. Each call advances to the next match, so two hasNext calls skip a node.
            int state = this.state;
            this.state = -1;
            switch (state) {
                case 0:
                    // The first call moves origin to its parent and one moveNext step on, then
                    // searches from the parent of a copy of it.
                    if (!this.origin.moveToParent())
                        return false;
                    this.origin.moveNext();
                    this.cursor = this.origin.copy();
                    this.cursor.moveToParent();
                    this.last = null;
                    // the starting node is checked before moving on
                    if (this.kind == 9 || this.cursor.getNodeKind() == this.kind)
                        break;
                    // otherwise search the following nodes
                case 1:
                    while (true) {
                        if (!this.cursor.moveToNextFollowing()) {
                            this.state = -1;
                            return false;
                        }
                        if (this.kind == 9 || this.cursor.getNodeKind() == this.kind)
                            break;
                    }
                    break;
                default:
                    return false;
            }
            // One last cursor is moved to each match, so every value next returns is the same
            // shared object, which later hasNext calls move.
            NodeCursor nodeCursor = this.last;
            if (nodeCursor == null) {
                this.last = this.cursor.copy();
            } else {

                nodeCursor.moveTo(this.cursor);
            }
            this.current = this.last;
            this.state = 1;
            return true;
        }

        @Override
        public final Enumerator<Object> getEnumerator() {
            // Only a fresh iterator in state -2 hands itself out. Later calls build a new one from
            // start and startKind, whose state defaults to 0, so it begins at the first-call
            // branch.
            AtomicInteger verifiedThreadID = new AtomicInteger(this.state);
            if (verifiedThreadID.compareAndSet(-2, 0)) {
                this.state = verifiedThreadID.intValue();
                return this;
            }
            ForwardIterator forwardIterator1 = new ForwardIterator();
            forwardIterator1.origin = this.start;
            forwardIterator1.kind = this.startKind;
            return forwardIterator1;
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        @Override
        public final Object next() {
            return this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedFormatException();
        }
    }
}
