/*
 * A group whose children are visited only when the visitor's shouldVisit agrees; afterVisit runs
 * only after such a visit. A hidden selector gets neither call.
 */
package a.a.a.x5.b.a.scene;

/**
 * A plain group of scene nodes; the visitor decides whether its children are visited.
 */
public class Selector2 extends Group {
    /** The value the selector carries besides its children (kept and serialized as it is). */
    private Object content;

    public Object getContent() {
        return this.content;
    }

    public void setContent(Object value) {
        this.content = value;
    }

    @Override
    public void accept(Visitor visitor) {
        if (isVisible() && visitor.shouldVisit(this)) {
            super.accept(visitor);
            visitor.afterVisit(this);
        }
    }
}
