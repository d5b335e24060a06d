/*
 * A step that accepts no child at all: advance answers every start tag with NONE, while matches
 * and isNullable report that the element may end here.
 */
package app.schema.validate;

/**
 * The state of the empty particle: no child may start, and the element may end here.
 */
final class TerminalStep extends Step {
    TerminalStep(StepContext context) {
        super(context);
    }

    @Override
    public final Step advance(String localName, String namespace) {
        return NONE;
    }

    @Override
    final boolean matches() {
        return true;
    }

    @Override
    final boolean isNullable() {
        return true;
    }
}
