/*
 * Matches a sequence of names one at a time: resolving a step with a name gives the step that must
 * match the names after it, so chained resolve calls walk the input. Empty is the dead step and
 * Accept the step that may only end. choice keeps results small by dropping Empty and collapsing a
 * choice of a step with itself. Every step reaches these objects and the factory through its
 * shared StepContext, and the comparisons are by identity, so only the context's own Empty object
 * is recognised.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * Builds the steps of one StepContext: a step matching one name, and the step that lets a given
 * step occur once more or not at all (create). The sequence of two steps is StepBase.wrap, one or
 * more occurrences of a step is AxisStep.
 */
final class StepFactory
{
    /**
     * Supplies the Empty and Accept objects and the factory that Sequence and Choice call back
     * into.
     */
    private final StepContext context;

    StepFactory(StepContext context)
    {
        this.context = context;
    }

    /** The step that may match the given step once, or end at once. */
    public StepBase create(StepBase step)
    {
        // For a Name "a" that is enabled, the result is Choice(a, Accept). Resolving it with "a"
        // gives choice(accept, empty), which is accept. Any other name gives choice(empty, empty),
        // which is empty. So the step matches at most once.
        return choice(step, this.context.getAccept());
    }

    /** The step that matches exactly one name equal to the given one. */
    public StepBase name(String name)
    {
        return new Name(this.context, name);
    }

    /** Either of two steps; the empty step drops out. */
    StepBase choice(StepBase first, StepBase second)
    {
        if (first == this.context.getEmpty())
            return second;
        // Only the identical object collapses; two equal but separate steps still build a Choice.
        if (second == this.context.getEmpty() || second == first)
            return first;
        return new Choice(this.context, first, second);
    }

    /** Matches nothing. */
    static final class Empty extends StepBase
    {
        Empty(StepContext context)
        {
            super(context);
        }

        @Override
        public StepBase simplify()
        {
            return this;
        }

        @Override
        public StepBase resolve(String name)
        {
            return this;
        }
    }

    /** Matches the end of the sequence only. */
    static final class Accept extends StepBase
    {
        Accept(StepContext context)
        {
            super(context);
        }

        @Override
        public StepBase simplify()
        {
            return this;
        }

        @Override
        public StepBase resolve(String name)
        {
            // Nothing may follow the end, so every name leads to the dead step.
            return getContext().getEmpty();
        }
    }

    /** Matches one name. */
    static final class Name extends StepBase
    {
        private final String name;

        Name(StepContext context, String name)
        {
            super(context);
            this.name = name;
        }

        @Override
        public StepBase simplify()
        {
            // Gives the dead step, as Sequence and Choice do when none of their parts is nullable.
            return getContext().getEmpty();
        }

        @Override
        public StepBase resolve(String name)
        {
            return isEnabled() && StringUtil.isEqual(this.name, name) ? getContext().getAccept() : getContext().getEmpty();
        }
    }

    /** The first step, then the second. */
    static final class Sequence extends StepBase
    {
        private final StepBase first;
        private final StepBase second;

        Sequence(StepContext context, StepBase first, StepBase second)
        {
            super(context);
            this.first = first;
            this.second = second;
        }

        @Override
        public StepBase simplify()
        {
            // Reduces to the second step's simplified form only when the first may be passed over;
            // otherwise the sequence is dead.
            return isEnabled() && this.first.isNullable() ? this.second.simplify() : getContext().getEmpty();
        }

        @Override
        public StepBase resolve(String name)
        {
            if (!isEnabled())
                return getContext().getEmpty();
            // The first step consumes the name, and whatever it leaves must still be followed by
            // the second.
            StepBase after = this.first.resolve(name).wrap(this.second);
            // When the first step may be passed over, the name may also start the second one.
            if (this.first.isNullable())
                after = getContext().getFactory().choice(after, this.second.resolve(name));
            return after;
        }
    }

    /** Either the first step or the second. */
    static final class Choice extends StepBase
    {
        private final StepBase first;
        private final StepBase second;

        Choice(StepContext context, StepBase first, StepBase second)
        {
            super(context);
            this.first = first;
            this.second = second;
        }

        @Override
        public StepBase simplify()
        {
            // One nullable branch is enough for the choice to be able to end.
            if (isEnabled() && (this.first.isNullable() || this.second.isNullable()))
                return getContext().getAccept();
            return getContext().getEmpty();
        }

        @Override
        public StepBase resolve(String name)
        {
            if (!isEnabled())
                return getContext().getEmpty();
            // Both branches are tried with the same name, and choice drops one that died. Example:
            // Choice(Name "a", Name "b") resolving "b" gives choice(empty, accept), which is
            // accept.
            return getContext().getFactory().choice(this.first.resolve(name), this.second.resolve(name));
        }
    }
}
