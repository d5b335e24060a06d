/*
 * Holds one target tree node and opens step cursors over it.
 */
package xml.schema.model;

final class StepWrapper {
    private TreeNode target;

    public StepWrapper(TreeNode target) {
        this.target = target;
    }

    public final NodeCursor createIterator() {
        // Each call returns a new cursor.
        return new StepCursor(this);
    }

    public final TreeNode getTarget() {
        return this.target;
    }
}
