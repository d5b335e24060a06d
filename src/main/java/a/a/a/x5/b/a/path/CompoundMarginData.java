/*
 * Margin data for a compound shape: besides its own bounds it holds one plain MarginData per
 * sub-shape, each sharing the same start and end points but with bounds from its own shape.
 */
package a.a.a.x5.b.a.path;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.stroke2.CompoundShape;
import app.stroke2.Shape2;

import java.util.ArrayList;
import java.util.List;

public class CompoundMarginData extends MarginData {

    public List<MarginData> children;

    public CompoundMarginData(CompoundShape shape, FloatPoint start, FloatPoint end) {
        super(shape, start, end);
        List<Shape2> shapeChildren = shape.getShapes();
        this.children = new ArrayList<MarginData>(shapeChildren.size());
        for (Shape2 sc: shapeChildren) {
            // Uses the constructor rather than MarginData.create, so a nested compound sub-shape
            // gets a non-compound entry.
            this.children.add(new MarginData(sc, start, end));
        }
    }

    @Override
    public boolean isCompound() {
        return true;
    }

    @Override
    public List<MarginData> getChildren() {
        return this.children;
    }
   
}
