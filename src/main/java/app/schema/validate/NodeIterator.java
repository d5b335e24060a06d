/*
 * Adapts a Buffer2's cursor to Cursor2. next goes through nextItem, which casts each element to
 * Item, so a non-Item element throws ClassCastException; remove always throws.
 */
package app.schema.validate;

import app.collections.Buffer2;
import app.collections.Cursor2;
import app.convert.UnsupportedFormatException;

public final class NodeIterator implements Cursor2 {
   private Cursor2 delegate;
   
   NodeIterator(Buffer2 sequence) {
      delegate = sequence.cursor();
   }
    
    public final Item nextItem() {
        return (Item)this.delegate.next();
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.nextItem();
    }

    @Override
    public final void remove() {
       throw new UnsupportedFormatException();
    }

}
