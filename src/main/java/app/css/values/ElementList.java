package app.css.values;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import app.text.buffer.TextBuilder;
import java.util.Iterator;

/**
 * Implements a list of elements.
 */
public class ElementList extends Element2 implements Enumerable<Element2>
{

    private GrowableList<Element2> elements;

    /**
     * Creates an empty list of elements.
     */
    public ElementList()
    {
        // Every list carries tag 2; equality also compares the elements in order.
        super((short) 2);
        this.elements = new GrowableList<Element2>();
    }

    /**
     * Creates a wrapper of given elements...
     * @param elements The elements to copy.
     */
    public ElementList(IndexedList<Element2> elements)
    {
        super((short) 2);
        this.elements = new GrowableList<Element2>(elements);
    }

    /** Describes the elements separated by spaces. */
    @Override
    public String describe()
    {
        TextBuilder builder = new TextBuilder();
        // Separators go only between items: "a", "b" give "a b", and an empty list gives "".
        if (size() > 0) { builder.appendString(get(0).describe()); }
        for (int index = 1, count = size(); index < count; index++)
        {
            builder.append(' '); builder.appendString(elements.getItem(index).describe());
        }
        return builder.toString();
    }

    /** Gets count of elements within. */
    public int size()
    {
        return this.elements.size();
    }

    /** Gets the element at given index. */
    public Element2 get(int index)
    {
        return this.elements.getItem(index);
    }

    /** Adds an element to list. */
    public void add(Element2 element)
    {
        this.elements.addItem(element);
    }

    /** Returns an enumerator over elements. */
    @Override
    public Enumerator<Element2> enumerator()
    {
        return this.elements.enumerator();
    }

    @Override
    public Iterator iterator()
    {
        // The enumerator also serves as the iterator, so for-each loops see the same elements.
        return enumerator();
    }

    /** Compares the elements of two lists in order. */
    @Override
    public boolean equals(Object other)
    {
        if (this == other) { return true; }
        if (!(other instanceof ElementList)) { return false; }
        ElementList list = (ElementList) other;
        if (list.size() != size()) { return false; }
        for (int index = 0, count = size(); index < count; index++)
        {
            Element2 mine = get(index), theirs = list.get(index);
            if (mine == null ? theirs != null : !mine.equals(theirs)) { return false; }
        }
        return true;
    }

    /** Hashes the elements in order. */
    @Override
    public int hashCode()
    {
        int hash = 2;
        for (int index = 0, count = size(); index < count; index++)
        {
            Element2 element = get(index);
            hash = 31 * hash + (element == null ? 0 : element.hashCode());
        }
        return hash;
    }
}
