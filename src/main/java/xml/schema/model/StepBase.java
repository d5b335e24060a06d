/*
 * Base of the name-sequence patterns. Each holds the StepContext it was built in, whose single
 * empty and accept steps wrap and isNullable compare against by reference.
 */
package xml.schema.model;

/**
 * A pattern over a sequence of names in derivative form (the method RELAX NG validation uses to
 * match content: J. Clark, "An algorithm for RELAX NG validation"). The pattern is matched one
 * name at a time: resolve(name) gives the pattern the rest of the sequence must match after that
 * name, and simplify() the pattern where the sequence ends: the context's accepting step when this
 * pattern may end there, else the context's empty step. The empty step matches nothing and stays
 * empty whatever follows; callers compare against it by reference. A disabled step matches
 * nothing.
 */
abstract class StepBase
{
    private final StepContext context;
    private boolean enabled = true;

    protected StepBase(StepContext context)
    {
        this.context = context;
    }

    public final StepContext getContext()
    {
        return this.context;
    }

    /** Whether the step is in force; a disabled step matches nothing. */
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final void setEnabled(boolean value)
    {
        this.enabled = value;
    }

    /** The pattern where the sequence ends: the accepting step when it may end here, else the empty step. */
    public abstract StepBase simplify();

    /** The pattern that the rest of the sequence must match after the given name. */
    public abstract StepBase resolve(String name);

    /** This pattern followed by next; the empty step on either side makes the whole empty. */
    public StepBase wrap(StepBase next)
    {
        StepContext ctx = getContext();
        // Identity works because a context holds exactly one empty and one accept step. A step
        // from another context would not match here, so both sides must share this step's context.
        if (this == ctx.getEmpty() || next == ctx.getEmpty())
            return ctx.getEmpty();
        // Accept matches only the end, so accept followed by next is just next: accept.wrap(p)
        // returns p itself, and p.wrap(accept) returns p.
        if (this == ctx.getAccept())
            return next;
        if (next == ctx.getAccept())
            return this;
        return new StepFactory.Sequence(ctx, this, next);
    }

    /** Whether the pattern may end where it stands. */
    final boolean isNullable()
    {
        // Simplify yields either accept or empty, so any result other than empty means the
        // sequence may stop here.
        return simplify() != getContext().getEmpty();
    }
}
