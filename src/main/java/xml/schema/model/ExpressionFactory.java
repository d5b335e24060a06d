/*
 * Holds the NameTable used as resolver and creates DocumentNode evaluators bound to this factory.
 */
package xml.schema.model;

import app.value.StringIndex;

public class ExpressionFactory {
    private static final StringIndex VERSIONS = new StringIndex("1.0", "2.0");
    NameTable resolver;

    public ExpressionFactory() {
        // Without an argument, a new NameTable becomes the resolver.
        this(new NameTable());
    }

    public ExpressionFactory(NameTable resolver) {
        this.resolver = resolver;
    }

    public DocumentNode createEvaluator() {
        // Each call creates a new DocumentNode.
        return new DocumentNode(this);
    }
}
