/*
 * Base serializer for PDF form-like elements, using template methods. Reading asks the subclass
 * for a blank element. It then applies the shared optional properties (name, enabled flag, action,
 * rotation, origin, custom-draw content) and lets the subclass read its own attributes. Writing
 * emits the shared properties, then the subclass attributes, then an optional "CustomDraw"
 * subtree, then the origin, then the subclass's children. Subclasses supply the four abstract
 * hooks.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Element2;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.ContainerElement;
import app.stream.parse.DataNode;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.convert.ValueConverter;

abstract class PdfElementConverter extends ElementSerializer {
    @Override
    protected final Node2 createElement(ValueReader reader) {
        // The subclass provides the empty element; each property below is set only if the reader
        // has it, so absent values keep whatever the subclass gave.
        Element2 element = this.createElement();
        String[] out_name = {null};
        boolean name_hasValue = reader.getString("Name", out_name);
        String name = out_name[0];
        if (name_hasValue) {
            element.setName(name);
        }
        boolean[] out_flag = {false};
        boolean field_hasValue = reader.getBoolean("IsEnabled", out_flag);
        boolean flag = out_flag[0];
        if (field_hasValue) {
            element.setEnabled(flag);
        }
        String[] out_s2 = {null};
        boolean hasValue3 = reader.getString("Action", out_s2);
        String s2 = out_s2[0];
        if (hasValue3) {
            element.setAction(s2);
        }
        float[] out_x = {0.0F};
        boolean x_hasValue = reader.getFloat("RotateAngle", out_x);
        float x = out_x[0];
        if (x_hasValue) {
            element.setRotateAngle(x);
        }
        FloatPoint point2 = new FloatPoint();
        FloatPoint[] out_point = {point2};
        boolean point3_hasValue = reader.getPointOrDefault("Origin", out_point);
        out_point[0].copyTo(point2);
        if (point3_hasValue) {
            // A copy is stored so the element holds its own point object.
            element.setOrigin(point2.copy());
        }
        DataNode[] out_DataNode = {null};
        boolean node_hasValue = reader.findNode("CustomDraw", out_DataNode);
        DataNode customDraw = out_DataNode[0];
        // The node must hold values before its first one is taken and coerced to a
        // ContainerElement.
        if (node_hasValue && customDraw.hasValues()) {
            element.setCustomDraw(ValueConverter.coerce(customDraw.getFirstValue(), ContainerElement.class));
        }
        // Subclass attributes are read last, after all shared properties are set.
        this.readAttributes(element, reader);
        return element;
    }

    @Override
    protected final void writeProperties(Node2 node, ElementContext context) {
        Element2 element = ValueConverter.coerce(node, Element2.class);
        context.getWriter().writeEntry("Name", element.getName());
        context.getWriter().writeBoolean("IsEnabled", element.isEnabled());
        context.getWriter().writeEntry("Action", element.getAction());
        // UseCustomDraw is written here, but createElement does not read it back.
        context.getWriter().writeBoolean("UseCustomDraw", element.isUseCustomDraw());
        context.getWriter().writeFloat("RotateAngle", element.getRotateAngle());
        this.writeAttributes(element, context);
        // The subtree is written only when the flag is set and content exists.
        if (element.isUseCustomDraw() && element.getCustomDraw() != null) {
            context.getWriter().begin("CustomDraw");
            this.writeTree(ValueConverter.coerce(element.getCustomDraw(), Node2.class), context);
            context.getWriter().end();
        }
        context.getWriter().writePoint("Origin", element.getOrigin());
        this.writeChildren(element, context);
    }

    // Writes the node and, for groups, all of its children recursively.
    private void writeTree(Node2 node, ElementContext context) {
        ElementSerializer serializer = context.findConverter(node);
        serializer.writeElement(node, context);
        // The null check skips the child loop when the coerce yields null.
        Group container1 = ValueConverter.coerce(node, Group.class);
        if (container1 != null) {
            for (int i = 0; i < container1.getChildCount(); i++) {
                this.writeTree(container1.getChild(i), context);
            }
        }
        // end() comes after the child loop, so each child's output is written before its parent's
        // end() call.
        context.getWriter().end();
    }

    /**
     * Reads subclass-specific values into an element that already has the shared properties set.
     */
    protected abstract void readAttributes(Element2 element, ValueReader reader);

    protected abstract void writeAttributes(Element2 element, ElementContext context);

    /**
     * Called last in writeProperties, after the origin.
     */
    protected abstract void writeChildren(Element2 element, ElementContext context);

    protected abstract Element2 createElement();
}
