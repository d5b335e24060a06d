/*
 * Mutable box of six ints: four edges, a depth and a layer, all zero until set. Setters accept any
 * value, so nothing enforces left not exceeding right or top not exceeding bottom, and right minus
 * left comes out negative when the edges are set that way.
 */
package a.a.a.x5.b.a.codec;

public class Geometry {

    private int left;
    private int top;
    private int right;
    private int bottom;

    private int  depth;
    private int  layer;

    public int getLeft() {
        return left;
    }
    public void setLeft(int left) {
        this.left = left;
    }
    public int getTop() {
        return top;
    }
    public void setTop(int top) {
        this.top = top;
    }
    public int getRight() {
        return right;
    }
    public void setRight(int right) {
        this.right = right;
    }
    public int getBottom() {
        return bottom;
    }
    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
    public int getDepth() {
        return depth;
    }
    public void setDepth(int depth) {
        this.depth = depth;
    }
    public int getLayer() {
        return layer;
    }
    public void setLayer(int layer) {
        this.layer = layer;
    }

}
