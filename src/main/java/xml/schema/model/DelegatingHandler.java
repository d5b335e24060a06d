/*
 * Sink that hands every accepted value and its validation event, unchanged, to the
 * ValidatingReader's handleCallback.
 */
package xml.schema.model;

final class DelegatingHandler extends Sink
{
    
    private ValidatingReader target;
    
    DelegatingHandler (final ValidatingReader target)
    {
        this.target = target;
    }
    
    @Override
    public final void accept (final Object value, final ValidationEvent context)
    {
        this.target.handleCallback(value, context);
    }
    
}
