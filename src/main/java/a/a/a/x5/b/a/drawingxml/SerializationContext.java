/*
 * Base for serialization contexts, holding the converter list, a fixed "en-US" locale and a
 * ResourceTable. findConverter chooses a converter for a node, and findConverterByName chooses one
 * by element name. Both scan the list in registration order and return the first match, or null.
 * The list is built on first use and then kept for this instance.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.scene.Node2;

import java.util.Iterator;

public class SerializationContext {
    public final Locale2 locale = new Locale2("en-US");
    private static final ElementTypes elementTypes = new ElementTypes();
    private IndexedList<ElementSerializer> converters;

    public ElementSerializer findConverter(Node2 node) {
        // Order decides the result when several converters accept a node; CheckBoxConverter, for
        // instance, is asked before RadioButtonSerializer.
        Iterator iterator = getConverters().iterator();
        while (iterator.hasNext()) {
            ElementSerializer converter = (ElementSerializer) iterator.next();
            if (converter.matches(node)) {
                return converter;
            }
        }
        return null;
    }

    public ElementSerializer findConverterByName(String name) {
        Iterator iterator = getConverters().iterator();
        while (iterator.hasNext()) {
            ElementSerializer converter = (ElementSerializer) iterator.next();
            if (converter.matchesName(name)) {
                return converter;
            }
        }
        return null;
    }

    /**
     * Built once per context instance on first call; later calls return the same list.
     */
    private IndexedList<ElementSerializer> getConverters() {
        if (converters == null) {
            GrowableList<ElementSerializer> elements = new GrowableList<ElementSerializer>();
            elements.add3(new PageSerializer());
            elements.add3(new CanvasConverter());
            elements.add3(new PathSerializer());
            elements.add3(new PathFigureSerializer());
            elements.add3(new PolyLineSerializer());
            elements.add3(new BezierConverter());
            elements.add3(new GroupConverter());
            elements.add3(new BookmarkConverter());
            elements.add3(new OutlineItemSerializer());
            elements.add3(new TextFieldCodec());
            elements.add3(new CheckBoxConverter());
            elements.add3(new ComboBoxConverter());
            elements.add3(new RadioButtonSerializer());
            elements.add3(new ButtonConverter());
            elements.add3(new GlyphsConverter());
            elements.add3(new ImageConverter());
            converters = elements;
        }
        return converters;
    }

    /**
     * Each context owns one table, which points back to it so writeResources can reach the writer.
     */
    private ResourceTable resources = new ResourceTable(this);

    protected SerializationContext() {
    }

    public ResourceTable getResources() {
        return resources;
    }
}
