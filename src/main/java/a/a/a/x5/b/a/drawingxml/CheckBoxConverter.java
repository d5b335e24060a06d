/*
 * Maps a Circle to a "CheckBox" element, storing its filled flag as "Value" and its radius as
 * "Size". Each value is read only when present, and the element has no child content.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Circle;
import a.a.a.x5.b.a.scene.Disc;
import a.a.a.x5.b.a.scene.Element2;
import a.a.a.x5.b.a.scene.Node2;

class CheckBoxConverter extends PdfElementConverter {
    @Override
    protected String getElementName() {
        return "CheckBox";
    }

    @Override
    public boolean matches(Node2 node) {
        // A Disc is rejected before the Circle test, so it never becomes a CheckBox even when the
        // Circle test would accept it; later converters in the list get a chance at it.
        if (ValueConverter.isInstanceOfType(node, Disc.class)) {
            return false;
        }
        return ValueConverter.isInstanceOfType(node, Circle.class);
    }

    @Override
    protected final void writeAttributes(Element2 element, ElementContext context) {
        Circle circle = ValueConverter.coerce(element, Circle.class);
        // The filled flag is the checked state, and the radius is written under "Size".
        context.getWriter().writeBoolean("Value", circle.isFilled());
        context.getWriter().writeFloat("Size", circle.getRadius());
    }

    @Override
    protected final void readAttributes(Element2 element, ValueReader reader) {
        Circle circle = ValueConverter.coerce(element, Circle.class);
        {
            boolean[] value_1 = new boolean[1];
            boolean result;
            if (result = reader.getBoolean("Value", value_1))
                circle.setFilled(value_1[0]);
        }
        {
            float[] size_1 = new float[1];
            boolean result;
            if (result = reader.getFloat("Size", size_1))
                circle.setRadius(size_1[0]);
        }
    }

    /**
     * Left empty because a check box writes nothing beyond its attributes.
     */
    @Override
    protected final void writeChildren(Element2 element, ElementContext context) {
    }

    @Override
    protected Element2 createElement() {
        return new Circle();
    }
}
