/*
 * Matches a sequence of two steps, first then second. Matching and nullability require the first
 * step to be consumed or skippable before the second is consulted. advance keeps feeding names to
 * the first step until it yields a TerminalStep, and then hands back the second step to replace
 * the chain.
 */
package app.schema.validate;

final class ChainedPattern extends Step {
    private Step first;
    private Step second;

    public ChainedPattern(StepContext context, Step first, Step second) {
        super(context);
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean matches() {
        if (this.first.matches()) return this.second.isNullable();

        if (!this.first.isNullable()) return false;

        return this.second.matches();
    }

    @Override
    final boolean isNullable() {
        if (this.first.isNullable()) return this.second.isNullable();

        return false;
    }

    @Override
    public final Step advance(String localName, String namespace) {
        Step newFirst = this.first.advance(localName, namespace);
        if (newFirst != NONE) {
            this.first = newFirst;
            return newFirst instanceof app.schema.validate.TerminalStep ? this.second : this;
        }

        // A first step that rejects the name may be skipped only when it is nullable; the second
        // step's result then replaces this chain.
        if (!this.first.isNullable()) return NONE;

        return this.second.advance(localName, namespace);
    }
}
