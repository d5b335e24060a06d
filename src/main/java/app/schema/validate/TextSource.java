/*
 * Abstract holder of no state whose subclasses supply their text through getText.
 */
package app.schema.validate;

public abstract class TextSource {
    protected TextSource() {
    }

    public abstract String getText();
}
