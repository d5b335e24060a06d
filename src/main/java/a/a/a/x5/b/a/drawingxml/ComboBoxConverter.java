/*
 * Maps a TextBlock to a "ComboBox" element. The alignment is written as an integer attribute
 * "Value", while the font, the lines as "Items" and the bounds as "Size" are written as child
 * content. On reading, each of the four keys is applied only when present.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.scene.Element2;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextBlock;
import app.draw.style.TextMetrics;

final class ComboBoxConverter extends PdfElementConverter {
    @Override
    protected final String getElementName() {
        return "ComboBox";
    }

    @Override
    public final boolean matches(Node2 node) {
        return ValueConverter.isInstanceOfType(node, TextBlock.class);
    }

    @Override
    protected final void writeAttributes(Element2 element, ElementContext context) {
        // getAlignment is written as the selected "Value" and read back through setAlignment.
        context.getWriter().writeInt("Value", ((TextBlock) element).getAlignment());
    }

    @Override
    protected final void readAttributes(Element2 element, ValueReader reader) {
        TextBlock textBlock = ValueConverter.coerce(element, TextBlock.class);
        {
            int[] value_1 = new int[1];
            boolean result;
            if (result = reader.getInt("Value", value_1))
                textBlock.setAlignment(value_1[0]);
        }
        {
            GrowableList[] items = new GrowableList[1];
            boolean result;
            // The list is read untyped and handed straight to setLines.
            if (result = reader.getStringList("Items", items)) textBlock.setLines(items[0]);
        }
        {
            FloatSize[] bounds = new FloatSize[]{
                    new FloatSize()
            };
            boolean result;
            // A read size is passed through applyBoundsTo, not a plain setter.
            if (result = reader.getSizeOrDefault("Size", bounds))
                textBlock.applyBoundsTo(bounds[0]);
        }
        {
            TextMetrics[] font = new TextMetrics[1];
            boolean result;
            if (result = reader.getFont("DefaultFont", font)) textBlock.setFont(font[0]);
        }
    }

    @Override
    protected final void writeChildren(Element2 element, ElementContext context) {
        TextBlock textBlock = ValueConverter.coerce(element, TextBlock.class);
        ObjectWriter writer = context.getWriter();
        writer.writeFont("DefaultFont", textBlock.getFont());
        String[] items;
        {
            GrowableList<String> lines = textBlock.getLines();
            // The array is sized exactly to the list, so an empty list writes an empty "Items"
            // array.
            String[] items_1 = new String[lines.size()];
            lines.fillArray(items_1);
            items = items_1;
        }
        writer.writeStringArray("Items", items);
        // Written through writeSize, "Size" is the key readAttributes reads back with
        // getSizeOrDefault.
        writer.writeSize("Size", textBlock.getBounds());
    }

    @Override
    protected final Element2 createElement() {
        return new TextBlock();
    }
}
