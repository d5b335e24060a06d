/*
 * Abstract generic holder that only adds the Annotation2 marker to CopyableValue.
 */
package a.a.a.x5.b.a.convert;

import app.fax.tasks.Annotation2;
import a.a.a.x5.b.a.array.CopyableValue;

@Annotation2
public abstract class BaseHolder<T> extends CopyableValue<T> {

}
