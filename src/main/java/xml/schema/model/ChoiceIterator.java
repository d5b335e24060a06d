/*
 * Merges the node sequences that merger yields for each node of first into one ordered stream.
 * moveNext keeps current on the node to return and lookahead on the next candidate from a later
 * sequence. The stack is a SortedList of iterators set aside while still positioned on a node, and
 * node order comes from NodeCursor.compare. Once first and every pending iterator are used up,
 * finished makes later calls return false at once.
 */
package xml.schema.model;

import app.collections.SortedList;

final class ChoiceIterator extends BaseIterator
{
    public ChoiceIterator(BaseIterator iterator, Expression merger)
    {
        super(iterator, 0);
        first = iterator;
        this.merger = merger;
    }

    /**
     * Copy used by clone: each non-null iterator is cloned and the stack is duplicated rather than
     * shared, while merger is shared by reference.
     */
    private ChoiceIterator(ChoiceIterator iterator)
    {
        super(iterator);
        this.first = (BaseIterator)iterator.first.clone();
        if (iterator.current != null)
        {
            this.current = (BaseIterator)iterator.current.clone();
        }
        this.merger = iterator.merger;
        if (iterator.stack != null)
        {
            this.stack = (SortedList)iterator.stack.duplicate();
        }
        this.finished = iterator.finished;
        if (iterator.lookahead != null)
        {
            this.lookahead = (BaseIterator)iterator.lookahead.clone();
        }
    }

    @Override
    public final NodeSequence clone()
    {
        return new ChoiceIterator(this);
    }

    @Override
    public final NodeCursor getCurrent()
    {
        // At position 0 current may still be null, so the delegate call is skipped.
        if (getPosition() == 0)
        {
            return null;
        }
        return current.getCurrent();
    }

    @Override
    public final boolean moveNext()
    {
        if (finished)
        {
            return false;
        }
        // Only on the first call: with no first node the method returns false without setting
        // finished, so a later call tries first again.
        if (current == null)
        {
            if (!first.advance())
            {
                return false;
            }
            current = merger.evaluateNodeSet(first);
            stack = new SortedList(SortComparator.DEFAULT);
        }
        // Iterators taken from the stack or the lookahead were left positioned on a node, so the
        // loop breaks without advancing them; only a new node set from first starts unpositioned
        // and goes round again.
        while (!current.advance())
        {
            if (stack.size() > 0)
            {
                int i = stack.size() - 1;
                current = (BaseIterator)(stack.getValueAt(i));
                stack.removeAt(i);
                break;
            }
            if (lookahead != null)
            {
                current = lookahead;
                lookahead = null;
                break;
            }
            if (first.advance())
            {
                current = merger.evaluateNodeSet(first);
            } else
            {
                finished = true;
                return false;
            }
        }
        while (true)
        {
            // Fill the lookahead with the next iterator that still has a node
            if (lookahead == null)
            {
                while (true)
                {
                    // An iterator is kept as lookahead only once advance has put it on a node; an
                    // empty node set is dropped by evaluating the next one.
                    if (lookahead != null && lookahead.advance())
                    {
                        break;
                    }
                    if (first.advance())
                    {
                        lookahead = merger.evaluateNodeSet(first);
                        continue;
                    }
                    lookahead = null;
                    break;
                }
            }
            if (lookahead == null)
            {
                // No other sequence is left to compare with, so current's node is returned as it
                // is.
                return true;
            }
            NodeCursor currentNode = current.getCurrent();
            NodeCursor lookaheadNode = lookahead.getCurrent();
            int order = currentNode.compare(lookaheadNode);
            switch (order)
            {
            // Result 1: current is parked on the sorted stack still on its node, lookahead's node
            // is taken instead, and the loop compares it with a fresh lookahead.
            case 1: // '\001'
                SortedList pending = stack;
                BaseIterator previous = current;
                pending.put(previous, previous);
                current = lookahead;
                lookahead = null;
                continue;

            case 2: // '\002'
                // Result 2: lookahead moves past its node; if it has more, it goes through the
                // sorted stack, and when the stack grew the entry at the old size is taken back
                // out as lookahead.
                if (lookahead.advance())
                {
                    int sizeBefore = stack.size();
                    BaseIterator advanced = lookahead;
                    stack.put(advanced, advanced);
                    // If the entry was added, take it back out as the lookahead
                    if (sizeBefore != stack.size())
                    {
                        lookahead = (BaseIterator)stack.getValueAt(sizeBefore);
                        stack.removeAt(sizeBefore);
                    }
                    continue;
                }
                lookahead = null;
                continue;

            default:
                return true;
            }
        }
    }

    private BaseIterator first;
    private Expression merger;
    private BaseIterator current;
    private SortedList stack;
    private boolean finished;
    private BaseIterator lookahead;
}
