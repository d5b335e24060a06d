/*
 * Maps a TextElement to a "Button" element. The caption is written as an attribute, while size and
 * default font are written as child content. On reading, each of the three values is applied only
 * when its key is present, so absent ones leave the new TextElement's own values in place.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.scene.Element2;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextElement;
import app.draw.style.TextMetrics;

final class ButtonConverter extends PdfElementConverter {
    @Override
    protected final String getElementName() {
        return "Button";
    }

    @Override
    public final boolean matches(Node2 node) {
        return ValueConverter.isInstanceOfType(node, TextElement.class);
    }

    @Override
    protected final void writeAttributes(Element2 element, ElementContext context) {
        // The plain cast relies on matches having accepted only TextElement nodes.
        context.getWriter().writeEntry("Caption", ((TextElement) element).getText());
    }

    @Override
    protected final void readAttributes(Element2 element, ValueReader reader) {
        TextElement field = ValueConverter.coerce(element, TextElement.class);
        {
            String[] caption = new String[1];
            boolean result;
            // The assignment inside the condition records the read result; the text is set only
            // when "Caption" was found.
            if (result = reader.getString("Caption", caption))
                field.setText(caption[0]);
        }
        {
            // The slot is seeded with a new FloatSize before the read, matching the other
            // OrDefault reads in this package.
            FloatSize[] bounds = new FloatSize[]{
                    new FloatSize()
            };
            boolean result;
            if (result = reader.getSizeOrDefault("Size", bounds))
                field.setSize(bounds[0]);
        }
        {
            TextMetrics[] font = new TextMetrics[1];
            boolean result;
            if (result = reader.getFont("DefaultFont", font)) field.setFont(font[0]);
        }
    }

    @Override
    protected final void writeChildren(Element2 element, ElementContext context) {
        TextElement field = (TextElement) element;
        // The caption is not repeated here because writeAttributes already writes it.
        context.getWriter().writeSize("Size", field.getSize());
        context.getWriter().writeFont("DefaultFont", field.getFont());
    }

    @Override
    protected final Element2 createElement() {
        return new TextElement();
    }
}
