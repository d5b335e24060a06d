/*
 * Each StepContext owns one empty step, one accept step and one StepFactory, all created with the
 * context and handed this context at construction.
 */
package xml.schema.model;

/**
 * The shared state of the steps built together (see StepBase): the one empty step, which matches
 * nothing, the one accepting step, which matches the end of the sequence only, and the factory
 * the steps are built with.
 */
final class StepContext
{
    /**
     * There is exactly one instance per context, because steps test for it with == rather than
     * equals.
     */
    private final StepBase empty = new StepFactory.Empty(this);
    private final StepBase accept = new StepFactory.Accept(this);
    private final StepFactory factory = new StepFactory(this);

    /** The step that matches nothing; every step taken from it stays here. */
    public StepBase getEmpty()
    {
        return this.empty;
    }

    /** The step that matches the end of the sequence and nothing else. */
    public StepBase getAccept()
    {
        return this.accept;
    }

    public StepFactory getFactory()
    {
        return this.factory;
    }
}
