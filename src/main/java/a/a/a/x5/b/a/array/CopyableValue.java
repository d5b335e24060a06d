package a.a.a.x5.b.a.array;

import app.convert.NotSupportedException;
import app.fax.tasks.Annotation2;

/**
 * A value type (copied, not shared): it can make a copy of itself and copy itself onto another
 * instance. The value types of the library name these two operations in several ways; each name
 * here leads to the next, so a type overrides the one name it uses and every name reaches it.
 */
@Annotation2
public abstract class CopyableValue<T> extends app.convert.ValueProvider<T> {
  /** The boxed value (as a ValueProvider): the value itself. */
  @Override
  public Object getValue4() {
    return this;
  }

  public Object deepClone() {
    return cloneObject();
  }

  public Object cloneObject() {
    return deepCopy();
  }

  public Object deepCopy() {
    return duplicate();
  }

  public Object duplicate() {
    return cloneState();
  }

  public Object cloneState() {
    return copyValue();
  }

  public Object copyValue() {
    return cloneValue();
  }

  public Object cloneValue() {
    return copy66();
  }

  public Object copy66() {
    return copyObject();
  }

  public Object copyObject() {
    return createCopy();
  }

  public Object createCopy() {
    return copy();
  }

  /** The last name: a field-by-field copy for a Cloneable type. */
  public Object copy() {
    if (this instanceof Cloneable) {
      try {
        return super.clone();
      } catch (CloneNotSupportedException e) {
        throw new NotSupportedException(e.getMessage());
      }
    }
    throw new NotSupportedException("The value type " + getClass().getName() + " cannot be copied.");
  }

  /** Copies this value onto target. */
  public void assign(Object target) {
    copyValueTo(target);
  }

  public void copyValueTo(Object target) {
    cloneTo(target);
  }

  public void cloneTo(Object target) {
    copyState(target);
  }

  public void copyState(Object target) {
    copyFrom(target);
  }

  public void copyFrom(Object target) {
    writeTo(target);
  }

  public void writeTo(Object target) {
    copyToObject(target);
  }

  public void copyToObject(Object target) {
    copyTo(target);
  }

  /** The last name. */
  public void copyTo(Object target) {
    throw new NotSupportedException("The value type " + getClass().getName() + " cannot be assigned.");
  }
}
