/*
 * Exposes the values of a list of string-keyed entries as a single-pass enumeration. createCursor
 * hands out a cursor in its not-yet-enumerated state, and the first getEnumerator call claims that
 * same cursor while later calls get a fresh one. hasNext does the advancing: it copies the owner's
 * list enumerator on first use, steps it, caches the entry's value for next to return, and
 * disposes the underlying enumerator once it is exhausted.
 */
package xml.schema.model;

import app.convert.NotSupportedException;
import app.collections4.Enumerable;
import app.collections4.Enumerator;
import app.collections4.KeyValuePair;
import app.collections4.ObjectList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

class EntrySequence extends ObjectList<KeyValuePair<String, AbstractNamedComponent>> {
    public final Enumerable<AbstractNamedComponent> createCursor() {
        EntrySequence.EntryCursor cursor = new EntrySequence.EntryCursor();
        cursor.owner = this;
        cursor.state = -2;
        return cursor;
    }

    // state: -2 not yet enumerated, 0 enumeration started, 1 positioned on an entry, -1 finished
    static final class EntryCursor implements Enumerable<AbstractNamedComponent>, Enumerator {
        private AbstractNamedComponent value;
        int state;
        EntrySequence owner;
        private ObjectList.ListEnumerator<KeyValuePair<String, AbstractNamedComponent>> source = new ObjectList.ListEnumerator<>();
        private KeyValuePair<String, AbstractNamedComponent> entry = new KeyValuePair<>();

        private EntryCursor() {
        }

        @Override
        public final void dispose() {
            // Only a cursor positioned on an entry still holds a live source: in state 0 nothing
            // has been copied yet, and hasNext has already disposed the source of a finished
            // cursor.
            long previous = (long) this.state;
            this.state = -1;
            if ((int) previous == 1) {
                this.source.dispose();
            }

        }

        @Override
        public final boolean hasNext() {
            long previous = (long) this.state;
            // Marking the cursor finished first means an exception from the source leaves it
            // finished, and the finally block then disposes the source.
            this.state = -1;
            switch ((int) previous) {
                case 0:
                    this.owner.getEnumerator().copyTo(this.source);
                    break;
                case 1:
                    break;
                // States -1 and -2 return false, so a call before getEnumerator or after the end
                // yields nothing.
                default:
                    return false;
            }

            try {
                if (this.source.hasNext()) {
                    this.entry = (KeyValuePair) this.source.next();
                    this.value = this.entry.getValue();
                    this.state = 1;
                    return true;
                }

                this.state = -1;
            } finally {
                if (this.state != 1) {
                    this.source.dispose();
                }
            }

            return false;
        }

        @Override
        public final Enumerator<AbstractNamedComponent> getEnumerator() {
            AtomicInteger current = new AtomicInteger(this.state);
            // Only a cursor still in state -2 is reused; a fresh cursor keeps the default state 0,
            // so its first hasNext starts its own pass over the same owner.
            if (current.compareAndSet(-2, 0)) {
                this.state = current.intValue();
                return this;
            } else {
                EntrySequence.EntryCursor cursor = new EntrySequence.EntryCursor();
                cursor.owner = this.owner;
                return cursor;
            }
        }

        @Override
        public final Iterator iterator() {
            return this.getEnumerator();
        }

        @Override
        public final Object next() {
            return this.value;
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        @Override
        public final void reset() {
            throw new NotSupportedException();
        }
    }
}
