/*
 * An expression node that always evaluates as true and returns itself both from self and from
 * withPrefix, ignoring the namespace URI.
 */
package app.schema.validate;

final class TrueSelfExpression extends Node2
{
    public TrueSelfExpression(final ParseContext2 parentEntry) {
        super(parentEntry);
    }
    
    @Override
    public final boolean isTrue() {
        return true;
    }
    
    @Override
    public final Node2 self() {
        return this;
    }
    
    @Override
    public final Node2 withPrefix(final String namespaceUri) {
        return this;
    }
}
