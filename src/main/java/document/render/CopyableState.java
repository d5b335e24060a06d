/*
 * Gives subclasses a copy method that returns a shallow field-by-field clone, turning the checked
 * CloneNotSupportedException into an IllegalStateException.
 */
package document.render;

public class CopyableState implements Cloneable {
    private Object cloneUnchecked() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public CopyableState copy() {
        return (CopyableState)this.cloneUnchecked();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
