/*
 * An empty abstract base whose finalize only calls Object's finalize.
 */
package app.base;

public abstract class ObjectBase {

    protected ObjectBase() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
