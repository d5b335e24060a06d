/*
 * Turns StreamParser callbacks into calls on a ValueReader: element starts push a context carrying
 * the element's attributes, element ends pop one, name text sets the reader's id, and resources go
 * to its resource store. The result is the reader's root node, taken when the Aps element ends and
 * cleared when it starts.
 */
package app.stream.parse;

import a.a.a.x5.b.a.drawingxml.ElementSerializer;
import a.a.a.x5.b.a.drawingxml.ValueReader;
import a.a.a.x5.b.a.scene.Node2;
import app.schema.validate.Provider;

final class TreeBuilder
        implements ResourceListener
{
    private ValueReader builder;
    private Node2 result;

    public TreeBuilder(ValueReader builder)
    {
        this.builder = builder;
    }

    @Override
    public final void startBlock()
    {
        this.result = this.builder.getRootNode();
    }

    @Override
    public final void onName(String name)
    {
        this.builder.setId(name);
    }

    @Override
    public final void onElement(Provider reader)
    {
        String name = reader.getLocalName();
        ElementSerializer schema = this.builder.findSchema(name);
        AttributeMap attributes = new AttributeMap();
        // Collects every attribute, then moveToElement puts the reader back on the element for the
        // parser's isEmptyElement check that follows.
        while (reader.moveToNextAttribute() == true)
        {
            String attributeName = reader.getName();
            String attributeValue = reader.getValue();
            attributes.add(new StringPair(attributeName, attributeValue));
        }
        reader.moveToElement();
        ValueReader valueReader = this.builder;
        // Pushes with the schema when findSchema found one for the name.
        if (schema != null) {
            valueReader.pushContextWithParent(name, attributes, schema);
        } else {
            valueReader.pushContext(name, attributes);
        }
    }

    @Override
    public final void endBlock()
    {
        this.builder.popContext();
    }

    @Override
    public final void onResource(int id, byte[] data)
    {
        this.builder.getResourceStore().addResource(id, data);
    }

    public final Node2 getResult()
    {
        return this.result;
    }

    @Override
    public final void reset()
    {
        this.result = null;
    }
}
