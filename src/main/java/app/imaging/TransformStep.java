/*
 * Abstract step; subclasses implement apply, which takes a Transform2D and returns nothing.
 */
package app.imaging;

import app.fax.tasks.Annotation2;

@Annotation2
public abstract class TransformStep {
    public abstract void apply(Transform2D transform);
}
