/*
 * Read-only iterator over an ObjectArrayList that hands each element back as a PatternSource.
 * hasNext and next pass straight to the list's own cursor, and remove always throws.
 */
package a.a.a.x5.b.a.addressing;

import app.collections.Cursor2;
import app.collections.ObjectArrayList;

public final class ElementIterator implements Cursor2 {

  private Cursor2 delegate;

  public ElementIterator(ObjectArrayList list) {
    this.delegate = list.cursor();
  }

  /**
   * The cast throws ClassCastException if the list holds anything other than a PatternSource.
   */
  public final PatternSource nextItem() {
    return (PatternSource) delegate.next();
  }

  @Override
  public final boolean hasNext() {
    return this.delegate.hasNext();
  }

  @Override
  public final Object next() {
    return nextItem();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
