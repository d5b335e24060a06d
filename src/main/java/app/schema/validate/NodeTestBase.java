/*
 * Holds the axis of an XPath location step and leaves the node test itself to subclasses, which
 * say through matches whether a cursor's current node passes. The axis number is wrapped in an
 * Axis, which maps it to its name and to the principal node type that name tests on that axis
 * compare against.
 */
package app.schema.validate;

/**
 * A node test of an XPath location step (XPath 1.0, section 2.3): the axis the step walks and
 * the test a node found there must pass. Axes: 0 ancestor, 1 ancestor-or-self, 2 attribute,
 * 3 child, 4 descendant, 5 descendant-or-self, 6 following, 7 following-sibling, 8 namespace,
 * 9 parent, 10 preceding, 11 preceding-sibling, 12 self.
 */
abstract class NodeTestBase {
    protected final Axis axis;

    protected NodeTestBase(int axis) {
        this.axis = new Axis(axis);
    }

    public final Axis getAxis() {
        return axis;
    }

    /** Whether the node the cursor stands on passes this test. */
    public abstract boolean matches(Context2 context, NodeCursor node);

    /** An axis and its principal node type (XPath 1.0, section 2.3). */
    static final class Axis {
        private static final String[] NAMES = { "ancestor", "ancestor-or-self", "attribute", "child", "descendant",
                "descendant-or-self", "following", "following-sibling", "namespace", "parent", "preceding",
                "preceding-sibling", "self" };

        /**
         * One of 0 to 12 in the order of NAMES; the constructor does not check the range.
         */
        private final int axis;

        Axis(int axis) {
            this.axis = axis;
        }

        public int getAxis() {
            return axis;
        }

        /** The principal node type: 3 namespace on the namespace axis, 2 attribute on the attribute axis, else 1 element. */
        public int getTypeId() {
            // Example: axis 8 (namespace) gives 3 and axis 2 (attribute) gives 2, while axis 3
            // (child) and every other axis give 1.
            switch (axis) {
            case 8:
                return 3;
            case 2:
                return 2;
            default:
                return 1;
            }
        }

        @Override
        public String toString() {
            // An axis number outside 0 to 12 prints as "unknown" instead of failing on the array.
            return axis >= 0 && axis < NAMES.length ? NAMES[axis] : "unknown";
        }
    }
}
