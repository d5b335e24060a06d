/*
 * Keeps a list of encoded values inside a seekable stream as a singly linked chain, plus an
 * in-memory list of each element's data offset. The header at headOffset holds the tail position,
 * followed by the link to the first element. Each element's link slot sits sizeOfType(11) before
 * its data and holds the data offset of the next node. open walks an existing chain to rebuild the
 * offsets, and create writes one from a source list. Later calls edit links in place and append
 * new data at the stream's end. get and clear restore the shared stream position, while add,
 * insertAt and removeAt leave it where they stopped.
 */
package app.codec4;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.Stream;
import app.veldevan.LongList;
import a.a.a.x5.b.a.sequence.Streams;
import app.base.util.AnnotationCodec;

import java.util.Iterator;

public class PersistentList<T> implements IndexedList<T> {
    /**
     * Data offset of each live element in list order; size and get rely on it, and clear, add,
     * removeAt and insertAt keep it in step with the links.
     */
    private final LongList offsets;
    private final BinaryReader stream;
    private final long headOffset;
    /**
     * Set once, in the constructor, to the position just past the list.
     */
    private final long tailOffset;
    private Class<T> elementClass;

    private PersistentList(Class<T> elementClass, BinaryReader stream) {
        this.elementClass = elementClass;

        Stream baseStream = stream.getBaseStream();
        headOffset = baseStream.getPosition();
        tailOffset = stream.readInt64();
        offsets = new LongList();

        this.stream = stream;

        // An offset is kept only if its own link slot holds a positive next offset. With elements
        // at D0 and D1, the head gives D0, D0's slot gives D1, D1's slot gives D2, and D2's slot
        // holds 0. So D0 and D1 are kept, and D2, the closing node, is not.
        long nextOffset = stream.readInt64();

        while (nextOffset > 0) {
            long offset = nextOffset;
            baseStream.setPosition(offset - ValueConverter.sizeOfType(11));

            nextOffset = stream.readInt64();
            if (nextOffset <= 0) {
                break;
            }

            offsets.append(offset);
        }

        // Leaves the reader just past the list so the caller can read what follows it.
        baseStream.setPosition(tailOffset);
    }

    private PersistentList(Class<T> elementClass, IndexedList<T> source,
                           BinaryWriter writer) {
        this.elementClass = elementClass;
        int length = source.size();
        offsets = new LongList();

        Stream baseStream = writer.getBaseStream();
        headOffset = baseStream.getPosition();
        stream = new BinaryReader(baseStream);

        // Placeholder for the tail position, filled in once the chain is written.
        writer.writeInt64(0);
        long nextIndex = baseStream.getPosition();
        long nextOffset;

        // First-element link, 0 until an element is written, so an empty source leaves a head with
        // no chain and no closing slot.
        writer.writeInt64(0);

        if (length > 0) {
            TypeInfo valueType =
                    ValueConverter.typeOf(elementClass);

            for (int i = 0; i < length; i++) {
                // The element's data goes sizeOfType(11) past the current end, leaving room for
                // its own link slot just before it.
                long actualOffset =
                        baseStream.getPosition() + ValueConverter.sizeOfType(11);
                // Points the previous slot, or the head link, at this element, then zeroes this
                // element's slot before the value is encoded after it.
                baseStream.setPosition(nextIndex);
                writer.writeInt64(actualOffset);
                nextOffset = actualOffset - ValueConverter.sizeOfType(11);
                baseStream.setPosition(nextOffset);
                writer.writeInt64(0);
                nextIndex = nextOffset;
                offsets.append(actualOffset);

                AnnotationCodec.encodeValue(source.get(i), valueType,
                        writer);

                // The next node would start here; this element's slot is pointed at it, so the
                // last element links to a closing node.
                actualOffset =
                        baseStream.getPosition() + ValueConverter.sizeOfType(11);

                baseStream.setPosition(nextOffset);
                writer.writeInt64(actualOffset);

                baseStream.setPosition(actualOffset - ValueConverter.sizeOfType(11));
            }

            // Writes the 0 slot of that closing node, which ends the chain for open.
            writer.writeInt64(0);
        }

        tailOffset = baseStream.getPosition();
        // Goes back to fill the tail placeholder, then returns to the tail so writing can continue
        // after the list.
        baseStream.setPosition(headOffset);

        writer.writeInt64(tailOffset);

        baseStream.setPosition(tailOffset);
    }

    public static <T> IndexedList<T> open(Class<T> elementClass,
                                          BinaryReader stream) {
        return new PersistentList<>(elementClass, stream);
    }

    public static <T> IndexedList<T> create(Class<T> elementClass,
                                            IndexedList<T> source,
                                            BinaryWriter writer) {
        return new PersistentList<>(elementClass, source, writer);
    }


    @Override
    public final void insert(int index, Object value) {
        // Replaces rather than shifts: the element at index is unlinked and the value is linked in
        // its place, so an index outside 0 to size()-1 throws from removeAt.
        removeAt(index);
        insertAt(index, value);
    }

    @Override
    public final int indexOf(Object value) {
        int i = 0;
        Enumerator<T> iterator = enumerator();

        try {
            // Compares decoded elements in order with ArrayUtil.valuesEqual and returns the first
            // match. The enumerator is disposed on every exit when it is a Disposable2.
            for (; iterator.hasNext(); i++) {
                Object actual = iterator.next();

                if (ArrayUtil.valuesEqual(actual, value)) {
                    return i;
                }
            }

            return -1;
        }
        finally {
            if (ValueConverter.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
    }

    @Override
    public final T get(int index) {
        long offset = offsets.get(index);
        // The caller's stream position is saved and restored in finally, so get can run between
        // other reads of the same stream.
        long basePosition = stream.getBaseStream().getPosition();

        stream.getBaseStream().setPosition(offset);

        try {
            return (T) AnnotationCodec.decodeValue(ValueConverter.typeOf(elementClass),
                    stream);
        }
        finally {
            stream.getBaseStream().setPosition(basePosition);
        }
    }

    @Override
    public final void clear() {
        Stream baseStream = stream.getBaseStream();
        BinaryWriter writer =
                new BinaryWriter(stream.getBaseStream());
        long basePosition = baseStream.getPosition();

        // Only the head link is zeroed; element bytes stay in the stream and the header's tail
        // position is untouched.
        baseStream.setPosition(headOffset + ValueConverter.sizeOfType(11));

        writer.writeInt64(0);

        baseStream.setPosition(basePosition);
        offsets.clear();
    }

    @Override
    public final boolean add(T value) {
        Stream baseStream = stream.getBaseStream();
        BinaryWriter writer =
                new BinaryWriter(stream.getBaseStream());

        int length = size();
        // New data always goes at the stream's end. For an empty list the head link is updated;
        // otherwise the last element's slot, which until now pointed at the closing node, is.
        long actualOffset =
                baseStream.getLength() + ValueConverter.sizeOfType(11);
        long indexOffset;

        if (length > 0) {
            indexOffset = offsets.get(length - 1) - ValueConverter.sizeOfType(11);
        }
        else {
            indexOffset = headOffset + ValueConverter.sizeOfType(11);
        }


        baseStream.setPosition(indexOffset);
        writer.writeInt64(actualOffset);

        baseStream.setPosition(actualOffset - ValueConverter.sizeOfType(11));
        writer.writeInt64(0);

        AnnotationCodec.encodeValue(value,
                ValueConverter.typeOf(elementClass), writer);

        // A new closing slot of 0 follows the value, and the new element's slot is then pointed
        // past it, matching the layout create writes; tailOffset here is a local, not the field.
        writer.writeInt64(0);

        long tailOffset = baseStream.getPosition();

        baseStream.setPosition(actualOffset - ValueConverter.sizeOfType(11));
        writer.writeInt64(tailOffset);

        baseStream.setPosition(tailOffset);
        offsets.append(actualOffset);
        return true;
    }

    @Override
    public final void removeAt(int index) {
        if (index < 0 || index >= size()) {
            throw new ArgumentOutOfRangeException();
        }

        Stream baseStream = stream.getBaseStream();
        BinaryWriter writer =
                new BinaryWriter(stream.getBaseStream());

        // Copies the removed element's next link into its predecessor's slot, or the head link, so
        // the chain skips it while its bytes remain. For A, B, C, removing B makes A's slot point
        // to C.
        baseStream.setPosition(
                offsets.get(index) - ValueConverter.sizeOfType(11));
        long tailOffset = stream.readInt64();
        baseStream.setPosition(index > 0 ? offsets.get(index - 1) -
                ValueConverter.sizeOfType(11) :
                headOffset + ValueConverter.sizeOfType(11));

        writer.writeInt64(tailOffset);

        offsets.removeAt(index);
    }

    @Override
    public final Enumerator<T> enumerator() {
        // Each index is mapped through ElementMapper, which calls get, so each step seeks and
        // decodes one element.
        return Streams.range(0, size()).map(
                new ElementMapper(this)).enumerator();
    }

    @Override

    public Iterator iterator() {

        return enumerator();
    }

    @Override
    public final void copyTo(Object[] array, int index) {
        int length = size();

        // Example: an array of length 5 with index 3 has room for 2, so a list of size 3 throws
        // before anything is copied.
        if ((array.length - index) < length) {
            throw new ArgumentOutOfRangeException(
                    "There are not enough elements in the specified array to copy this collection");
        }

        Enumerator<T> iterator = enumerator();

        try {
            for (; iterator.hasNext(); index++) {
                array[index] = iterator.next();
            }
        }
        finally {
            if (ValueConverter.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
    }

    @Override
    public final void insertAt(int index, Object value) {
        // A negative index, or one at or past size(), appends instead, so insertAt(size(), v) acts
        // as add(v).
        if (index < 0 || index >= size()) {
            add((T) value);
            return;
        }

        Stream baseStream = stream.getBaseStream();
        BinaryWriter writer =
                new BinaryWriter(stream.getBaseStream());

        long actualOffset =
                baseStream.getLength() + ValueConverter.sizeOfType(11);

        // Seeks the predecessor's slot, or the head link, which gets the new node's offset, while
        // the new node's slot gets the displaced element's offset, splicing it in before index. No
        // closing slot follows the value because the chain continues to the displaced element.
        baseStream.setPosition(index > 0 ? offsets.get(index - 1) -
                ValueConverter.sizeOfType(11) :
                headOffset + ValueConverter.sizeOfType(11));

        long tailOffset = offsets.get(index);

        writer.writeInt64(actualOffset);

        baseStream.setPosition(actualOffset -
                ValueConverter.sizeOfType(11));
        writer.writeInt64(tailOffset);

        AnnotationCodec.encodeValue(value,
                ValueConverter.typeOf(elementClass), writer);

        offsets.insert(index, actualOffset);
    }

    @Override
    public final Object set(int index, T value) {
        // The old value is read first, while its offset is still in offsets.
        T old = get(index);
        removeAt(index);
        insertAt(index, value);
        return old;
    }

    @Override
    public final int size() {
        return offsets.size();
    }

    @Override
    public final boolean remove(Object value) {
        // Removes only the first element that indexOf finds equal.
        int index = indexOf(value);

        if (index < 0) {
            return false;
        }

        removeAt(index);
        return true;
    }
}
