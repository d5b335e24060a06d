/*
 * Read interface of a value term: links to its neighbours and its chain root, a type code, and
 * typed accessors that an implementation may support only for its own type.
 */
package app.css.value;

public interface Term {
    Term next();

    Term previous();

    Term getRoot();

    Term getArgument();

    int getInt();

    float getFloat();

    String getString();

    String getName();

    short getType();
}
