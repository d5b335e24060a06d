package a.a.a.x5.b.a.scene;

/**
 * A plain group of scene nodes; the visitor decides whether its children are visited.
 */
public class Selector2 extends Group {
    @Override
    public void accept(Visitor visitor) {
        if (isVisible() && visitor.shouldVisit(this)) {
            super.accept(visitor);
            visitor.afterVisit(this);
        }
    }
}
