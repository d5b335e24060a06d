/*
 * A Binding with a name and title fixed at construction. mapChar returns the code unchanged while
 * the children array is empty, which is how every Label starts out.
 */
package app.stream.util;

public final class Label extends Binding {
    private Chain[] children = new Chain[] {};
    private String name;
    private String title;

    @Override
    public final char mapChar(char code) {
        if (children.length > 0) {
            Chain chain = children[0];
            // any entry ends in a NullPointerException
            throw null;
        }
        return code;
    }
    public Label(String name, String title) {
        this(name, title, false);
    }
    private Label(String name, String title, boolean flag)
    {

        this.name = name;
        this.title = title;
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return title;
    }
}
