/*
 * Wraps an inner step that only matters while enabled: simplify returns the inner step's
 * simplification, dropping this wrapper, or the context's empty step when disabled. resolve keeps
 * an empty inner result as the context's empty step (compared by reference) and wraps any other
 * result with a factory product built from this step.
 */
package xml.schema.model;

final class AxisStep extends StepBase
{
    
    private StepBase inner;
    
    public AxisStep (final StepContext ctx, final StepBase inner)
    {
        super(ctx);
        this.inner = inner;
    }
    
    @Override
    public final StepBase simplify ()
    {
        return this.isEnabled() ? this.inner.simplify() : this.getContext().getEmpty();
    }
    
    @Override
    public final StepBase resolve (final String strictNs)
    {
        StepBase resolved = this.inner.resolve(strictNs);
        if (resolved != this.getContext().getEmpty())
            resolved = resolved.wrap(this.getContext().getFactory().create(this));
        else
            resolved = this.getContext().getEmpty();
        return resolved;
    }
    
}
