/*
 * Plain holder of a StyledNode owner, string fields that default to empty, and a depth starting at
 * 0.
 */
package app.svg.style;

public class NodeState {

    public StyledNode owner;
    public String name = "";
    public String value = "";
    public String text = "";
    public String sourcePath = "";
    private int depth = 0;

    // Get depth.
    public int getDepth() {
        return depth;
    }

    // Set depth.
    public void setDepth(int depth) {
        this.depth = depth;
    }
}
