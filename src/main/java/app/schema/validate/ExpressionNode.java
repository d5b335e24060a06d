/*
 * Parse node carrying a label, source text and owning Item through plain setters; only text and
 * owner have getters here.
 */
package app.schema.validate;

public abstract
class ExpressionNode
        extends ParseNode {
    private String label;
    private String text;
    private Item owner;

    protected ExpressionNode() {
    }

    public String getText() {
        return this.text;
    }

    public void setOwner(Item item) {
        this.owner = item;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Item getOwner() {
        return this.owner;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
