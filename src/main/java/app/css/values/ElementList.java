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
        // Every list carries tag 2, so any two lists are equal under Element2.equals.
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
}
