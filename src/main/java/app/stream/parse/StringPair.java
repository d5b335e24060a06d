/*
 * Read-only pair of an attribute name and its string value; AttributeMap keys it by the name.
 */
package app.stream.parse;

final class StringPair
{
    private String name;
    private String value;

    public StringPair(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getValue()
    {
        return this.value;
    }
}
