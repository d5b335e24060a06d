/*
 * Wraps one label string set at construction; nothing here reads it.
 */
package app.pdf.token;

public class NamedRef
{
    private String label;

    public NamedRef(final String str)
    {
        super();
        this.label = str;
    }
}
