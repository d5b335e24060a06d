/*
 * Maps Selector2 nodes to a "Group" element that has no properties of its own; reading one always
 * yields a new empty Selector2.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Selector2;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.convert.ValueConverter;

final class GroupConverter extends ElementSerializer {
    @Override
    public final boolean matches(Node2 node) {
        return ValueConverter.isInstanceOfType(node, Selector2.class);
    }

    @Override
    protected final String getElementName() {
        return "Group";
    }

    @Override
    protected final void writeProperties(Node2 node, ElementContext context) {
    }

    @Override
    protected final Node2 createElement(ValueReader reader) {
        // The reader is not consulted, since no properties are written for this element.
        return new Selector2();
    }
}
