package app.schema.validate;

/**
 * Always matches: isTrue is true, and self and filter return this node for any namespace.
 */
final class TrueSelfExpression extends MatchNode
{
    public TrueSelfExpression(final DocumentContext parentEntry) {
        super(parentEntry);
    }
    
    @Override
    public final boolean isTrue() {
        return true;
    }
    
    @Override
    public final MatchNode self() {
        return this;
    }
    
    @Override
    public final MatchNode filter(final String namespaceUri) {
        return this;
    }
}
