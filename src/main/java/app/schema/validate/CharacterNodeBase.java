/*
 * Stores the one string that is a text-like node's whole content. setTextData replaces it without
 * any check, so callers handle null and read-only rules themselves.
 */
package app.schema.validate;

/**
 * Base of the nodes that hold only text (here the whitespace node): the text is the node's data,
 * read and replaced as a whole.
 */
public abstract class CharacterNodeBase extends SiblingLinkedNode {
    private String data;

    protected CharacterNodeBase(String data, Document doc) {
        super(doc);
        this.data = data;
    }

    public String getTextData() {
        return this.data;
    }

    public void setTextData(String value) {
        this.data = value;
    }
}
