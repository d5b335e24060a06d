/*
 * Node2 whose self and withPrefix both return this same instance, ignoring the prefix.
 */
package app.schema.validate;

final class IdentityNode extends Node2 {
    public IdentityNode(ParseContext2 context) {
        super(context);
    }

    @Override
    public final Node2 self() {
        return this;
    }

    @Override
    public final Node2 withPrefix(String prefix) {
        return this;
    }
}
