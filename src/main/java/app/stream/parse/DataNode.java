/*
 * Represents one named element of a parsed tree, holding its attribute map, an optional schema, a
 * label, an ordered list of child DataNodes and an ordered list of named Node2 values. Children
 * and values are appended in call order and found by linear scans that compare names with
 * equalsNullSafe, so the first match wins. dispose drops the lists and references, and hasChildren
 * and hasAttributes check for null so they report false afterwards.
 */
package app.stream.parse;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.drawingxml.ElementSerializer;
import a.a.a.x5.b.a.scene.Node2;

public class DataNode
        implements Disposable2
{
    private String name;
    private AttributeMap attributeMap;
    /**
     * NamedValue entries added by addValue, in insertion order; kept apart from attributeMap.
     */
    private GrowableList<NamedValue> attributes;
    private GrowableList<DataNode> children;
    /**
     * Null unless the three-argument constructor was used, as hasSchema reports.
     */
    private ElementSerializer schema;
    private String label;

    /**
     * Starts with empty child and value lists; attributeMap is kept as given and may be null,
     * which hasAttributes allows for.
     */
    public DataNode(String name, AttributeMap attributeMap)
    {
        this.attributes = new GrowableList();

        this.children = new GrowableList();

        this.name = name;
        this.attributeMap = attributeMap;
    }

    public DataNode(String name, ElementSerializer schema, AttributeMap attributeMap)
    {
        this(name, attributeMap);

        this.schema = schema;
    }

    public DataNode getChild(int index)
    {
        if (index > this.children.size())
            return null;
        return this.children.getAt(index);
    }

    public String getName()
    {
        return this.name;
    }

    @Override
    public void dispose()
    {
        // The null checks let dispose run twice without error.
        if (this.children != null)
        {
            this.children.clear();
            this.children = null;
        }
        if (this.attributes != null)
        {
            this.attributes.clear();
            this.attributes = null;
        }
        this.schema = null;
        this.attributeMap = null;
    }

    public String getAttribute(String name)
    {
        return this.attributeMap.getAttribute(name);
    }

    public void addChild(DataNode child)
    {
        this.children.append(child);
    }

    public void addValue(String name, Node2 value)
    {
        this.attributes.append(new NamedValue(name, value));
    }

    /**
     * Copies the values, without their names, into a new list in insertion order, so adding to the
     * result leaves this node unchanged.
     */
    public Enumerable<Node2> getValues()
    {
        GrowableList<Node2> values = new GrowableList<>();
        GrowableList.Enumerator<NamedValue> enumerator = this.attributes.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                NamedValue namedValue = enumerator.next();
                values.add(namedValue.getValue());
            }
        }
        finally
        {
            // Runs in finally so the enumerator is disposed even when the loop throws, and only
            // when it is a Disposable2; the same pattern closes every scan below.
            if (ValueConverter.isInstance(enumerator, Disposable2.class))
                enumerator.dispose();
        }
        return values;
    }

    /**
     * The earliest added value, or null when addValue was never called.
     */
    public Node2 getFirstValue()
    {
        if (this.attributes.size() != 0)
            return this.attributes.getAt(0).getValue();
        return null;
    }

    /**
     * Returns the first child, in insertion order, whose name matches; null when none does.
     */
    public DataNode findChild(String name)
    {
        GrowableList.Enumerator<DataNode> enumerator = this.children.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                DataNode child = enumerator.next();
                if (StringUtils2.equalsNullSafe(child.name, name))
                    return child;
            }
        }
        finally
        {
            if (ValueConverter.isInstance(enumerator, Disposable2.class))
                enumerator.dispose();
        }
        return null;
    }

    public ElementSerializer getSchema()
    {
        return this.schema;
    }

    /**
     * Like findChild but collects every match into a new list, which is empty when nothing
     * matches.
     */
    public Enumerable<DataNode> findChildren(String name)
    {
        GrowableList<DataNode> matches = new GrowableList<>();
        GrowableList.Enumerator<DataNode> enumerator = this.children.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                DataNode child = enumerator.next();
                if (StringUtils2.equalsNullSafe(child.name, name))
                    matches.add(child);
            }
        }
        finally
        {
            if (ValueConverter.isInstance(enumerator, Disposable2.class))
                enumerator.dispose();
        }
        return matches;
    }

    public boolean hasSchema()
    {
        return this.schema != null;
    }

    public AttributeMap getAttributes()
    {
        return this.attributeMap;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Returns the first entry with that name, so a later duplicate is never reached; null when no
     * name matches.
     */
    public Node2 getValue(String name)
    {
        GrowableList.Enumerator<NamedValue> enumerator = this.attributes.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                NamedValue namedValue = enumerator.next();
                if (StringUtils2.equalsNullSafe(name, namedValue.getName()))
                    return namedValue.getValue();
            }
        }
        finally
        {
            if (ValueConverter.isInstance(enumerator, Disposable2.class))
                enumerator.dispose();
        }
        return null;
    }

    public boolean hasAttributes()
    {
        // False both for a null map and for an empty one.
        return (this.attributeMap != null) && (this.attributeMap.size() != 0);
    }

    public boolean hasChildren()
    {
        return (this.children != null) && (this.children.size() != 0);
    }

    /**
     * Returns the node's own list rather than a copy; it is null after dispose.
     */
    public Enumerable<DataNode> getChildList()
    {
        return this.children;
    }

    public String getLabel()
    {
        return this.label;
    }

    public boolean hasValues()
    {
        return this.attributes.size() != 0;
    }

    /**
     * Name/value entry with no setters; names need not be unique within a node.
     */
    public static class NamedValue
    {
        private String name;
        private Node2 value;

        public NamedValue(String name, Node2 value)
        {
            this.name = name;
            this.value = value;
        }

        public String getName()
        {
            return this.name;
        }

        public Node2 getValue()
        {
            return this.value;
        }
    }
}
