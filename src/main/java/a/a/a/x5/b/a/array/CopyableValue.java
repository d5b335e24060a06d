package a.a.a.x5.b.a.array;

import app.fax.tasks.Annotation2;

@Annotation2
public abstract class CopyableValue<T> {
  /**
   * Both members take and return Object, so subclasses must check or cast nv themselves.
   */
  public abstract Object copyValue();

  public abstract void assign(Object nv);
}
