/*
 * Holds the state that XPath node iterators share: the namespace context and a 1-based position
 * counter. Subclasses supply moveNextCore, or override moveNext, to step to the next node.
 * moveNext increments the position only on success, so after the first node is found the position
 * is 1. advance and getPosition expose this to NodeSequence callers, and peekNext looks ahead on a
 * copy.
 */
package xml.schema.model;

/**
 * Base of the XPath node iterators: keeps the namespace context and the position, which moveNext
 * counts up each time moveNextCore finds a node.
 */
abstract class BaseIterator extends NodeSequence
{
    private NamespaceContext namespaceContext;
    /**
     * Stays 0 until the first node is found.
     */
    private int position;
    /** The node the iterator stands on, for the iterators that walk one cursor. */
    protected NodeCursor navigator;

    protected BaseIterator(NamespaceContext namespaceContext)
    {
        this.namespaceContext = namespaceContext;
    }

    /**
     * Copies both the namespace context and the position, so a clone goes on counting from where
     * the original stands.
     */
    protected BaseIterator(BaseIterator other)
    {
        this.namespaceContext = other.namespaceContext;
        this.position = other.position;
    }

    /**
     * Used when the copy's position must differ from the source's.
     */
    protected BaseIterator(BaseIterator other, int position)
    {
        this.namespaceContext = other.namespaceContext;
        this.position = position;
    }

    public NamespaceContext getNamespaceContext()
    {
        return namespaceContext;
    }

    public void setNamespaceContext(NamespaceContext value)
    {
        namespaceContext = value;
    }

    public boolean isReverseAxis()
    {
        return false;
    }

    public int getCurrentPosition()
    {
        return position;
    }

    void setPosition(int pos)
    {
        position = pos;
    }

    /** Position in document order: on a reverse axis counted from the other end. */
    public int getComparablePosition()
    {
        if (!isReverseAxis())
            return getCurrentPosition();
        // Counts from the end: with getCount 5 and current position 2 the result is 4. A value
        // below 1 is raised to 1.
        int diff = getCount() - getCurrentPosition() + 1;
        return diff < 1 ? 1 : diff;
    }

    public boolean moveNext()
    {
        if (!moveNextCore())
            return false;
        position++;
        return true;
    }

    /** Finds the next node; iterators that override moveNext itself need not override this. */
    public boolean moveNextCore()
    {
        return false;
    }

    /** The node the iterator stands on (getCurrent). */
    public NodeCursor current()
    {
        return getCurrent();
    }

    /** The next node without moving this iterator, or null. */
    NodeCursor peekNext()
    {
        // Moving a copy leaves this iterator's position and current node unchanged.
        BaseIterator i = (BaseIterator) copy();
        return i.moveNext() ? i.getCurrent() : null;
    }

    // copy, clone and cloneIterator are one method under the names the iterators use; each
    // iterator overrides one of them.
    @Override
    public NodeSequence copy()
    {
        return clone();
    }

    @Override
    public NodeSequence clone()
    {
        return cloneIterator();
    }

    public NodeSequence cloneIterator()
    {
        return copy();
    }

    /** The ICloneable view of clone. */
    public Object getValue2()
    {
        return clone();
    }

    @Override
    public int getPosition()
    {
        return getCurrentPosition();
    }

    @Override
    public boolean advance()
    {
        return moveNext();
    }
}
