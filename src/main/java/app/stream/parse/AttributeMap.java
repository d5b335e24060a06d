/*
 * Holds string name/value pairs keyed by their name, so callers can test for an attribute and read
 * its value by name.
 */
package app.stream.parse;

import a.a.a.x5.collections.HashDictionary;

public class AttributeMap
{
    private HashDictionary<String, StringPair> map;

    public AttributeMap()
    {
        this.map = new HashDictionary();
    }

    public int size()
    {
        return this.map.size();
    }

    public void add(StringPair pair)
    {
        this.map.add(pair.getName(), pair);
    }

    public String getAttribute(String name)
    {
        // Checks the key first, so an absent name returns null without calling get.
        if (this.map.containsKey(name))
            return this.map.get(name).getValue();
        return null;
    }

    public boolean hasAttribute(String name)
    {
        return this.map.containsKey(name);
    }
}
