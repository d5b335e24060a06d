/*
 * Mutable integer rectangle stored as four edges, with right and bottom exclusive, so width is
 * right minus left. It is empty when either span is zero or negative. intersect and expand reset
 * all edges to zero and return false when their result is empty, and translate does the same for
 * an empty rectangle. equals and hashCode treat every empty rectangle as equal, and the *Edge
 * accessors are aliases for the plain ones.
 */
package image.scale;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.MathOps;

public class Rect {
    private int bottom;
    private int left;
    private int right;
    private int top;

    public Rect() {
        this.bottom = 0;
        this.top = 0;
        this.left = 0;
        this.right = 0;
    }

    /**
     * Takes an origin and a size and stores edges: Rect(2, 3, 4, 5) gives right 6 and bottom 8.
     */
    public Rect(int x, int y, int w, int h) {
        setLeft(x);
        setTop(y);
        setRight(x + w);
        setBottom(y + h);
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int value) {
        if (this.right != value) {
            this.right = value;
        }
    }

    /**
     * Writes the overlap into this. Each field is read before this overwrites it, so this may also
     * be passed as lhs or rhs. For example, (0,0,10,10) intersected with (5,5,20,20) gives left 5,
     * top 5, right 10, bottom 10.
     */
    public boolean intersect(Rect lhs, Rect rhs) {
        setLeft(MathOps.maxInt(lhs.left, rhs.left));
        setRight(MathOps.minInt(lhs.right, rhs.right));
        setTop(MathOps.maxInt(lhs.top, rhs.top));
        setBottom(MathOps.minInt(lhs.bottom, rhs.bottom));
        if (isEmpty()) {
            this.bottom = 0;
            this.top = 0;
            this.left = 0;
            this.right = 0;
            return false;
        }
        return true;
    }

    public int getHeight() {
        return this.bottom - this.top;
    }

    public int getWidth() {
        return this.right - this.left;
    }

    @Override
    public boolean equals(Object obj) {
        if (ValueConverter.isInstanceOfType(obj, Rect.class)) {
            Rect rhs = (Rect) obj;
            boolean lhsEmpty = isEmpty();
            boolean rhsEmpty = rhs.isEmpty();
            // True when both rectangles are empty or when all four edges match, which keeps equals
            // consistent with hashCode returning 0 for empty rectangles.
            if ((lhsEmpty || rhsEmpty) && lhsEmpty && rhsEmpty
                    || this.left == rhs.left && this.right == rhs.right && this.top == rhs.top && this.bottom == rhs.bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the edges back to width and height for the constructor, which adds them again. A
     * negative width still restores the same right edge.
     */
    public Rect copy() {
        return new Rect(this.left, this.top, getWidth(), getHeight());
    }

    public int getRightEdge() {
        return this.right;
    }

    public void setRightEdge(int value) {
        if (getRightEdge() != value) {
            setRight(value);
        }
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return 0;
        }
        return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
    }

    /**
     * Grows each side by x or y, and negative values shrink it. For example, (0,0,4,4) expanded by
     * (-2, 0) has left 2 and right 2, so it is zeroed and false is returned.
     */
    public boolean expand(int x, int y) {
        setLeft(this.left - x);
        setRight(this.right + x);
        setTop(this.top - y);
        setBottom(this.bottom + y);
        if (isEmpty()) {
            this.bottom = 0;
            this.top = 0;
            this.left = 0;
            this.right = 0;
            return false;
        }
        return true;
    }

    /**
     * If one input is empty, the other is copied and the result is whether that copy is non-empty.
     * Otherwise this becomes the bounding box of both and true is returned.
     */
    public boolean union(Rect lhs, Rect rhs) {
        if (lhs.isEmpty()) {
            setLeft(rhs.left);
            setRight(rhs.right);
            setTop(rhs.top);
            setBottom(rhs.bottom);
            return !isEmpty();
        } else if (rhs.isEmpty()) {
            setLeft(lhs.left);
            setRight(lhs.right);
            setTop(lhs.top);
            setBottom(lhs.bottom);
            return !isEmpty();
        } else {
            int parLower = MathOps.minInt(lhs.left, rhs.left);
            int parUpper = MathOps.maxInt(lhs.right, rhs.right);
            setLeft(parLower);
            setRight(parUpper);
            int perLower = MathOps.minInt(lhs.top, rhs.top);
            int perUpper = MathOps.maxInt(lhs.bottom, rhs.bottom);
            setTop(perLower);
            setBottom(perUpper);
            return true;
        }
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int value) {
        if (this.left != value) {
            this.left = value;
        }
    }

    /**
     * An empty rectangle is reset to zero instead of being moved.
     */
    public boolean translate(int x, int y) {
        if (isEmpty()) {
            this.bottom = 0;
            this.top = 0;
            this.left = 0;
            this.right = 0;
            return false;
        }
        setLeft(this.left + x);
        setRight(this.right + x);
        setTop(this.top + y);
        setBottom(this.bottom + y);
        return true;
    }

    public int getLeftEdge() {
        return this.left;
    }

    public void setLeftEdge(int value) {
        if (getLeftEdge() != value) {
            setLeft(value);
        }
    }

    public int getBottomEdge() {
        return this.bottom;
    }

    public void setBottom(int value) {
        if (this.bottom != value) {
            this.bottom = value;
        }
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottomEdge(int value) {
        if (getBottom() != value) {
            setBottom(value);
        }
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int value) {
        if (this.top != value) {
            this.top = value;
        }
    }

    public int getTopEdge() {
        return this.top;
    }

    public void setTopEdge(int value) {
        if (getTopEdge() != value) {
            setTop(value);
        }
    }

    public boolean isEmpty() {
        return this.left >= this.right || this.top >= this.bottom;
    }
}
