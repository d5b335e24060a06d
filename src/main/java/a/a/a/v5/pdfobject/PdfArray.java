/*
 * Models a bracketed list of child objects that can read itself from a token stream and write
 * itself back out. When built from an ObjectTree, the array becomes a forwarding view: almost
 * every read and mutation goes to that delegate instead of the local list. Mutators re-parent
 * direct children to the array's own parent and then call notifyParent(true). The nested
 * ArrayHandler writes '[', each item through a serializer from PdfObjectFactory, and ']', while
 * labelling each item with its index on a context operand. It parses the same shape back into an
 * existing array, replacing its contents.
 */
package a.a.a.v5.pdfobject;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ClassType;
import app.convert.IntegerOps;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.text.StringUtility;
import app.value.ValueConverter;
import pdf.syntax.FlagSink;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.Operand;
import pdf.syntax.SerializationException;

import java.util.Iterator;

public class PdfArray extends PdfBaseObject implements ObjectTree, ObjectReader {
    /**
     * Type info for ArrayHandler, set once in the static initializer and returned by getDecoder.
     */
    private static ClassType logger;
    /**
     * When non-null, most operations are forwarded here instead of touching items. It is set only
     * by the ObjectTree constructor and is cleared when ArrayHandler parses into this array.
     */
    private ObjectTree delegate3;
    /**
     * Local backing list used while no delegate is set. getValue returns it then, so the casts of
     * getValue() in the mutators operate on this list.
     */
    private GrowableArrayList items;

    // When a delegate is set, all operations are forwarded to it.
    private boolean hasDelegate() {
        return this.delegate3 != null;
    }

    @Override
    public void addObject(PdfObject item) {
        if (hasDelegate()) {
            this.delegate3.addObject(item);
            return;
        }
        // Indirect objects keep their own parent. Direct children are given the array's parent,
        // not the array itself.
        if (!item.isIndirectObject()) {
            item.setParent(getParent());
        }
        ((GrowableArrayList) getValue()).appendItem(item);
        // Reached only after the local list has changed. The delegate branch returns earlier and
        // leaves any notification to the delegate.
        notifyParent(true);
    }

    @Override
    public ObjectWriter getSerializer() {
        return new ArrayHandler();
    }

    static {
        PdfArray.logger = ValueConverter.getTypeInfo(PdfArray.ArrayHandler.class);
    }

    /**
     * Zero is accepted; only a negative capacity throws. A null context is rejected before the
     * list is allocated.
     */
    public PdfArray(Context2 trailerable, int capacity) {
        super();
        if (trailerable == null) {
            throw new ArgumentNullException("trailers");
        }
        if (capacity < 0) {
            throw new ArgumentException("Capacity should be greather then zero.");
        }
        this.items = new GrowableArrayList(capacity);
    }

    /**
     * Chains to the Context2 constructor, which rejects null, and then keeps the same object as
     * the delegate.
     */
    public PdfArray(ObjectTree context2) {
        this((Context2) context2);
        this.delegate3 = context2;
    }

    /**
     * Elements are appended in order as given. They are not re-parented and the parent is not
     * notified.
     */
    public PdfArray(Context2 trailerable, PdfObject[] objects) {
        super(trailerable);
        if (trailerable == null) {
            throw new ArgumentNullException("trailerable");
        }
        if (objects == null) {
            throw new ArgumentNullException("objects");
        }
        this.items = new GrowableArrayList();
        int length = objects.length;
        for (int item = 0; item < length; item++) {
            this.items.appendItem(objects[item]);
        }
    }

    public PdfArray(Context2 trailerable) {
        super(trailerable);
        if (trailerable == null) {
            throw new ArgumentNullException("trailerable");
        }
        this.items = new GrowableArrayList();
    }

    @Override
    public int getObjectType() {
        return 6;
    }

    @Override
    public int getKind() {
        return 6;
    }

    /**
     * Each element goes through addObject, so delegation, re-parenting and notification happen
     * once per element. An empty argument does nothing.
     */
    @Override
    public void addObjects(PdfObject... items) {
        int offset = 0;
        while (offset < items.length) {
            addObject(items[offset]);
            offset++;
        }
    }

    /**
     * Only the first byte is examined, so the buffer must hold at least one byte.
     */
    @Override
    public boolean matches(byte[] objectBuffer) {
        // 91 is '['
        return (objectBuffer[0] & 255) == 91;
    }

    @Override
    protected final PdfObject createCopy() {
        return PdfObjectFactory.copyArray(this);
    }

    @Override
    public GrowableArrayList getObjectIndex() {
        if (hasDelegate()) {
            return this.delegate3.getObjectIndex();
        }
        return this.items;
    }

    @Override
    public PdfObject getObjectAt(int index) {
        if (hasDelegate()) {
            return this.delegate3.getObjectAt(index);
        }
        return (PdfObject) ((GrowableArrayList) getValue()).itemAt(index);
    }

    /**
     * Consumes exactly one byte from the reader to make the test.
     */
    @Override
    public boolean tryRead(TokenReader reader) {
        return matches(new byte[]{reader.readByteOrEof()});
    }

    @Override
    public int getCount() {
        if (hasDelegate()) {
            return this.delegate3.getCount();
        }
        return ((GrowableArrayList) getValue()).size();
    }

    @Override
    public Node2 getParent() {
        if (hasDelegate()) {
            return this.delegate3.getParent();
        }
        return super.getParent();
    }

    @Override
    public Object getValue() {
        if (hasDelegate()) {
            return this.delegate3.getValue();
        }
        return this.items;
    }

    @Override
    public void removeAt(int index) {
        if (hasDelegate()) {
            this.delegate3.removeAt(index);
            return;
        }
        ((GrowableArrayList) getValue()).removeAt(index);
        notifyParent(true);
    }

    @Override
    public void insert(PdfObject item, int index) {
        if (hasDelegate()) {
            this.delegate3.insert(item, index);
            return;
        }
        if (!item.isIndirectObject()) {
            item.setParent(getParent());
        }
        ((GrowableArrayList) getValue()).insertAt(index, item);
        notifyParent(true);
    }

    /**
     * The delegate's enumerator wins when present. Otherwise null is returned only if there is no
     * backing list.
     */
    @Override
    public ElementEnumerator enumerator() {
        if (hasDelegate()) {
            return this.delegate3.enumerator();
        }
        if (this.items != null) {
            return this.items.enumerator();
        }
        return null;
    }

    /**
     * setParent walks children through this, so it follows the same delegate rule as enumerator.
     */
    @Override
    public Iterator iterator() {
        return enumerator();
    }

    @Override
    public ClassType getDecoder() {
        return logger;
    }

    /**
     * Unlike the other mutators, the delegate branch does not return early. Re-parenting and
     * notification run after the store in both cases.
     */
    @Override
    public void setObjectAt(int index, PdfObject value) {
        if (hasDelegate()) {
            this.delegate3.setObjectAt(index, value);
        } else {
            ((GrowableArrayList) getValue()).setAt(index, value);
        }
        if (!value.isIndirectObject()) {
            value.setParent(getParent());
        }
        notifyParent(true);
    }

    @Override
    public void appendObject(PdfObject item) {
        if (hasDelegate()) {
            this.delegate3.appendObject(item);
            return;
        }
        ((GrowableArrayList) getValue()).removeItem(item);
        notifyParent(true);
    }

    /**
     * A null delegate is required for the local path. The value must coerce to a GrowableArrayList
     * whose elements are all PdfObject.
     */
    @Override
    public void setValue(Object value) {
        if (hasDelegate()) {
            this.delegate3.setValue(value);
            return;
        }
        GrowableArrayList items1 = ValueConverter.coerceTo(value, GrowableArrayList.class);
        if (items1 == null) {
            throw new ArgumentException();
        }
        // The list is cleared before elements are checked. For input [a, "x"], a is appended and
        // the exception is thrown on "x", leaving items holding only a.
        this.items.clear();
        Iterator it = items1.enumerator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof PdfObject) {
                this.items.appendItem(item);
            } else {
                throw new ArgumentException("Value should be ArrayList with IPdfPrimitive items.");
            }
        }
        notifyParent(true);
    }

    /**
     * Direct children receive the new parent first, then the array records it through the base
     * class.
     */
    @Override
    public void setParent(Node2 value) {
        if (hasDelegate()) {
            this.delegate3.setParent(value);
            return;
        }
        Iterator it = iterator();
        while (it.hasNext()) {
            PdfObject obj = (PdfObject) it.next();
            if (!obj.isIndirectObject()) {
                obj.setParent(value);
            }
        }
        super.setParent(value);
    }

    /**
     * Writes and parses arrays for PdfArray. skipNulls is set through setFlag and makes parsing
     * drop elements whose readType is 6, the same code getObjectType returns here.
     */
    static class ArrayHandler implements FlagSink, ObjectWriter {
        private boolean skipNulls;

        private ArrayHandler() {
            this.skipNulls = false;
        }

        /**
         * offset[0] is reset to 0 and, when reportChange is true, set to the stream position just
         * before '['. A delegated array is handed whole to the object serializer, through
         * writeStream when tracking the position.
         */
        private static void serializeArray(TokenWriter stream, PdfObject arr, boolean reportChange, long[] offset) {
            try {
                offset[0] = 0;
                ObjectWriter manager = PdfObjectFactory.createObjectSerializer();
                PdfArray array = (PdfArray) arr;
                if (array.hasDelegate()) {
                    if (reportChange) {
                        manager.writeStream(stream, array.delegate3, offset);
                    } else {
                        manager.writeObject(stream, array.delegate3);
                    }
                } else {
                    // Pushed on the writer's context and relabelled with each item's index before
                    // that item is written. For three items the labels go "0", "1", "2".
                    Operand helper = PdfObjectFactory.createOperand(6);
                    stream.getContext().push(helper);
                    if (reportChange) {
                        offset[0] = stream.getPosition();
                    }
                    stream.writeString(StringUtility.repeatChar('[', 1));
                    int offset2 = 0;
                    for (PdfObject item : (Iterable<PdfObject>) array.items) {
                        helper.setLabel(IntegerOps.formatInt(offset2));
                        manager.writeObject(stream, item);
                        offset2++;
                    }
                    stream.writeString(StringUtility.repeatChar(']', 1));
                }
            } catch (RuntimeException ex) {
                // Only the message of the runtime failure is kept in the SerializationException.
                throw new SerializationException(ex.getMessage());
            } finally {
                // The size check keeps pop from running on an empty context.
                if (stream.getContext().size() > 0) {
                    stream.getContext().pop();
                }
            }
        }

        @Override
        public void setFlag(boolean flag) {
            this.skipNulls = flag;
        }

        @Override
        public void writeObject(TokenWriter stream, PdfObject value) {
            serializeArray(stream, value, false, new long[]{0});
        }

        /**
         * value[0] must be a PdfArray. Its delegate is dropped and its items cleared, so parsing
         * replaces the contents. setSerializing stays true until the inner finally resets it.
         */
        @Override
        public void writeArray(TokenReader tokenReader, PdfObject[] value) {
            try {
                Operand helper = PdfObjectFactory.createOperand(6);
                tokenReader.getContext().push(helper);
                tokenReader.skipWhitespace();
                if (tokenReader.peek() == '[') {
                    int op = 0;
                    tokenReader.readChar();
                    PdfArray result = (PdfArray) value[0];
                    result.delegate3 = null;
                    result.setSerializing(true);
                    try {
                        ObjectWriter manager = PdfObjectFactory.createObjectSerializer();
                        result.items.clear();
                        boolean eof = false;
                        int next = 0;
                        while (!eof) {
                            tokenReader.skipWhitespace();
                            // A readType of 0 means no object starts here. Further down, one
                            // character is then consumed unless it is ']', so the loop keeps
                            // advancing.
                            next = tokenReader.getBufferHolder().readType();
                            if (next != 0) {
                                // op counts only the items actually kept, so skipped items use no
                                // label. With the flag on and read types 3, 6, 3, the kept items
                                // are labelled "0" and "1".
                                if (!getSkipNulls() || next != 6) {
                                    int op2 = op + 1;
                                    helper.setLabel(IntegerOps.formatInt(op));
                                    // Each child is created from the read type with this array as
                                    // its context and is re-parented before being parsed in place.
                                    PdfObject v = PdfObjectFactory.createPdfObject(next, ValueConverter.coerceTo(result, Context2.class));
                                    if (!v.isIndirectObject()) {
                                        v.setParent(result.getParent());
                                    }
                                    PdfObject[] arr = {v};
                                    manager.writeArray(tokenReader, arr);
                                    // arr[0] is read back after parsing, so whatever object the
                                    // serializer leaves in the slot is the one stored.
                                    result.items.appendItem(arr[0]);
                                    op = op2;
                                } else {
                                    // A skipped element consumes only one byte here.
                                    tokenReader.readByte();
                                }
                            }
                            char ch = tokenReader.peek();
                            eof = ch == ']';
                            if (next == 0 && ch != ']') {
                                tokenReader.readChar();
                            }
                        }
                        // Consumes the closing ']' that ended the loop.
                        tokenReader.readChar();
                    } finally {
                        result.setSerializing(false);
                    }
                } else {
                    // Anything other than '[' after leading whitespace fails; the catch below
                    // rewraps it.
                    throw new SerializationException();
                }
            } catch (RuntimeException ex) {
                throw new SerializationException(ex.getMessage());
            } finally {
                // Unconditional here because the push is the first step inside the try.
                tokenReader.getContext().pop();
            }
        }

        @Override
        public void writeStream(TokenWriter streamWriter, PdfObject arr, long[] trackPosition) {
            // trackPosition[0] ends up holding the position of '[' for a local array.
            trackPosition[0] = 0;
            serializeArray(streamWriter, arr, true, trackPosition);
        }

        public boolean getSkipNulls() {
            return this.skipNulls;
        }
    }
}
