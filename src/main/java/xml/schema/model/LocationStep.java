/*
 * Holds one step of a location path: an axis annotation, a name and predicates. Setting predicates
 * discards the inherited handler, while reading them first converts any pending handler into an
 * AttributeNode array and caches it.
 */
package xml.schema.model;

import app.convert.ArrayView;
import app.value.ValueConverter;

public class LocationStep extends XmlNode {
    private Annotation axis;
    private String name;
    private AttributeNode[] predicates;

    public void setAxis(Annotation axis) {
        this.axis = axis;
    }

    public void setName(String n) {
        this.name = n;
    }

    public void setPredicates(AttributeNode[] predicates) {
        this.predicates = predicates;
        this.handler = null;
    }

    public Annotation getAxis() {
        return axis;
    }

    public String getName() {
        return name;
    }

    public AttributeNode[] getPredicates() {
        if (handler != null) {
            predicates = (AttributeNode[]) ArrayView.getArray(handler
                    .toNativeArray(ValueConverter
                            .getTypeInfo(AttributeNode.class)));
            // Clearing the handler makes the conversion happen once per handler.
            handler = null;
        }
        return predicates;
    }
}
