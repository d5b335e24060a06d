/*
 * Read-only wrapper forwarding position, name and selection state to a FieldDescriptor on each
 * call, without caching them.
 */
package app.forms;

public final class SourceInfo {
    private FieldDescriptor delegate;

    SourceInfo(FieldDescriptor descriptor) {
        this.delegate = descriptor;
    }

    public final int getPosition() {
        return this.delegate.getPosition();
    }

    public final String getName() {
        return this.delegate.getName();
    }

    public final boolean isSelected() {
        return this.delegate.isSelected();
    }
}
