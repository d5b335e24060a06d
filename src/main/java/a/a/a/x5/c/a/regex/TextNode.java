/*
 * Base text holder: value() throws a NullPointerException unless a subclass overrides it, as Group
 * does, and toString returns value().
 */
package a.a.a.x5.c.a.regex;

public class TextNode
{
    private String text;
    private int offset;
    private int position;

    TextNode(String text)
    {
        this(text, 0, 0);
    }

    TextNode(String text, int offset, int position) {
        this.text = text;
        this.offset = 0;
        this.position = position;
    }

    public String value() {
        throw null;
    }

    @Override
    public String toString() {
        return value();
    }

}
