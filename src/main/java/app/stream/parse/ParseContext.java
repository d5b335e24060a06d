/*
 * Keeps a per-thread stack of ParseContext objects, each wrapping a DataNode, plus the current
 * one. The constructor pushes the new context, creating the stack on first use, and makes it
 * current. dispose clears current, calls popAndClear on the stack and makes the new top current if
 * entries remain. Because dispose acts on the top rather than on itself, contexts must be disposed
 * in reverse order of creation.
 */
package app.stream.parse;

import app.convert.Disposable2;
import app.collect.util.ArrayStack;

public class ParseContext
        implements Disposable2
{
    private static volatile ThreadLocal<ArrayStack<ParseContext>> nodeStack;
    private static volatile ThreadLocal<ParseContext> current;
    private DataNode node;

    public ParseContext(DataNode node)
    {
        ArrayStack<ParseContext> stack = nodeStack.get();
        if (stack == null)
        {
            stack = new ArrayStack<>();
            nodeStack.set(stack);
        }
        stack.push(this);
        current.set(this);

        this.node = node;
    }

    public static ParseContext current()
    {
        return current.get();
    }

    public DataNode getNode()
    {
        return this.node;
    }

    @Override
    public void dispose()
    {
        current.set(null);
        ArrayStack<ParseContext> stack = nodeStack.get();
        if (stack != null)
        {
            stack.popAndClear();
            if (stack.size() != 0)
                ((ThreadLocal) current).set(stack.peek());
        }
    }

    static
    {
        nodeStack = new ThreadLocal();

        current = new ThreadLocal();
    }
}
