/*
 * Stores a fixed number of bits packed 32 to an int, bit i living in word i >> 5 at position i &
 * 31, so packed byte k holds bits 8k to 8k+7. Constructors fill the words from a length, another
 * instance, bytes or booleans. getBit and setBit check the index against length, and each setBit
 * bumps a version counter. The nested cursor captures that counter when created and throws from
 * hasNext once the array has been written since. copyTo and the byte and int variants export
 * single bits, packed bytes or raw words.
 */
package app.collections;

import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.SystemArray;
import app.fax.tasks.Annotation2;
import java.util.Iterator;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;

@Annotation2
public final class BitArray implements Copyable, Buffer2 {

    /**
     * Write counter; the byte constructor and setBit increment it, and BitEnumerator compares its
     * snapshot against it to detect changes made during iteration.
     */
    private int version=0;
    private int length;
    private int[] bits;

    public BitArray(int length) {
        if (length < 0) throw new ArgumentOutOfRangeException("length");
        this.length = length;
        // Rounds up to whole words: length 33 gives (33 + 31) / 32 = 2 ints; length 0 gives an
        // empty array.
        bits = new int[(length + 31) / 32];
    }

    public BitArray(BitArray bits) {
        if (bits == null) throw new NullArgumentException("bits");
        length = bits.length;
        this.bits = new int[(length + 31) / 32];
        // Copies only as many words as the new length needs, taken from the source's packed array.
        if (this.bits.length==1)
            this.bits[0] = bits.bits[0];
        else
            System.arraycopy(bits.bits, 0, this.bits, 0, this.bits.length);
    }

    public BitArray(byte[] bytes) {
        if (bytes == null) throw new NullArgumentException("bytes");
        // Each byte contributes eight bits, so 3 bytes give length 24, all in one word.
        length = bytes.length << 3;
        bits = new int[(length + 31) / 32];
        for (int i = 0; i < bytes.length; i++) {
            byte val = bytes[i];
            // Byte i goes to bit offset 8 * (i % 4) of word i / 4, so byte 5 lands in word 1 at
            // bits 8 to 15; the slot is cleared before the OR so only this byte's bits remain
            // there.
            int wordIdx = i / 4;
            int byteIdx = (i % 4) << 3;
            bits[wordIdx] &= ~(0xff << byteIdx);
            bits[wordIdx] |= (val & 0xff) << (byteIdx);
            version++;
        }
    }

    public BitArray(boolean[] bits) {
        if (bits == null) throw new NullArgumentException("values");
        length = bits.length;
        this.bits = new int[(length + 31) / 32];
        for (int i = 0; i < bits.length; i++) {
            // Goes through setBit, so each element is range-checked and increments version.
            this.set(i, bits[i]);
        }
    }

    // Reads byte i from the packed words, four bytes per int, lowest byte first.
    private byte getByte(int i) {
        int wordIdx = i / 4;
        int byteIdx = (i % 4) << 3;
        // Masks the byte's slot and shifts it down: for word 0x11223344 and i = 1 the mask is
        // 0xff00 and the result is 0x33. The cast keeps only the low eight bits, so sign extension
        // from shifting the top byte does not change the result.
        return (byte) ((bits[wordIdx] & (0xff << byteIdx)) >> (byteIdx));
    }

    public final boolean getBit(int i) {
        if (i < 0 || i >= length) throw new ArgumentOutOfRangeException();
        // Bit 37 is read from word 37 >> 5 = 1 at position 37 & 31 = 5.
        return (bits[i >> 5] & (1 << (i & 31))) != 0;
    }

    @Override
    public final void copyTo(SystemArray array, int index) {
        if (array == null) throw new NullArgumentException("array");
        if (index < 0) throw new ArgumentOutOfRangeException("index");
        if (array.getRank() != 1) throw new ArgumentException("array", "Array rank must be 1");
        // An index at or past the end is allowed only when there are no bits to copy.
        if (index >= array.getTotalLength() && length > 0)
            throw new ArgumentException("index", "index is greater than array.Length");
        // Dispatches on the unwrapped Java array type: boolean arrays get one element per bit,
        // byte arrays get packed bytes, and int arrays get the raw words.
        Object arr = SystemArray.unwrap(array);

        if (arr instanceof Boolean[]) {
            if ((array.getTotalLength() - index) < length) throw new ArgumentException();
            Boolean[] barr = (Boolean[]) arr;
            for (int i = 0; i < length; i++) {
                barr[index + i] = readBit(i);
            }
        } else if (arr instanceof boolean[]) {
            if ((array.getTotalLength() - index) < length) throw new ArgumentException();
            boolean[] barr = (boolean[]) arr;
            for (int i = 0; i < length; i++) {
                barr[index + i] = readBit(i);
            }
        } else if (arr instanceof Byte[]) {
            // Number of bytes covering all bits, rounding up: length 10 needs 2 bytes, the second
            // holding bits 8 and 9 in its low positions.
            int bytecnt = (length + 7) / 8;
            if ((array.getTotalLength() - index) < bytecnt) throw new ArgumentException();
            Byte[] barr = (Byte[]) arr;
            for (int i = 0; i < bytecnt; i++) {
                barr[index + i] = this.getByte(i);
            }
        } else if (arr instanceof byte[]) {
            int bytecnt = (length + 7) / 8;
            if ((array.getTotalLength() - index) < bytecnt) throw new ArgumentException();
            byte[] barr = (byte[]) arr;
            for (int i = 0; i < bytecnt; i++) {
                barr[index + i] = this.getByte(i);
            }
        } else if (arr instanceof Integer[] || arr instanceof int[]) {
            // Copies whole words, so an int target needs room for (length + 31) / 32 elements
            // rather than length.
            SystemArray source = SystemArray.wrapVector(bits);
            SystemArray.copyRange(source, 0, array, index, ((length + 31) / 32));
        } else throw new ArgumentException("array", "Unsupported type");
    }


    @Override
    public final Cursor2 cursor() {
        return new BitEnumerator(this);
    }

    public final Iterator iterator() {
        return cursor();
    }

    public final void set(int index, boolean x) {
        this.setBit(index, x);
    }

    public final Object self() {
        return this;
    }

    public final void copyToBytes(byte[] bytes, int index) {
        if (bytes == null) throw new NullArgumentException("array");
        if (index < 0) throw new ArgumentOutOfRangeException("index");
        if (index >= bytes.length && length > 0) throw new ArgumentException("index", "index is greater than array.length");
        int bytecnt = (length + 7) / 8;
        if ((bytes.length - index) < bytecnt) throw new ArgumentException();
        for (int i = 0; i < bytecnt; i++) {
            bytes[index + i] = getByte(i);
        }
    }

    public final void copyToInts(int[] bits, int index) {
        if (bits == null) throw new NullArgumentException("array");
        if (index < 0) throw new ArgumentOutOfRangeException("index");
        if (index >= bits.length && length > 0) throw new ArgumentException("index", "index is greater than array.length");
        // Copies (length + 31) / 32 raw words starting at index; System.arraycopy throws
        // IndexOutOfBoundsException if they do not fit.
        System.arraycopy(this.bits, 0, bits, index, ((length + 31) / 32));
    }

    public final int size() {
        return length;
    }

    public final boolean readBit(int i) {
        return this.getBit(i);
    }

    public final int getLength() {
        return length;
    }

    public final void setBit(int i, boolean x) {
        if (i < 0 || i >= length) throw new ArgumentOutOfRangeException();
        // Sets with an OR of a single-bit mask and clears with an AND of its complement, leaving
        // the other 31 bits of the word untouched.
        if (x) bits[i >> 5] |= 1 << (i & 31);
        else bits[i >> 5] &= ~(1 << (i & 31));
        version++;
    }

    /**
     * Cursor over the bits in index order; index is -1 before the first hasNext and becomes size()
     * once exhausted.
     */
    @Annotation2
    static final class BitEnumerator implements Copyable, Cursor2 {

        private BitArray bits;

        private int index = -1;

        private boolean current;

        private int version;

        public BitEnumerator(BitArray bits) {
            this.bits = bits;
            // Snapshot of the write counter; any later setBit makes hasNext throw.
            this.version = bits.version;
        }

        private void checkVersion() {
            if (version != bits.version) {
                throw new InvalidStateException();
            }
        }

        @Override
        public final boolean hasNext() {
            checkVersion();
            if (index < (bits.size() - 1)) {
                ++index;
                current = bits.readBit(index);
                return true;
            } else {
                index = bits.size();
                return false;
            }
        }

        @Override
        public final Object next() {
            // Returns the value cached by hasNext without rechecking the version or moving.
            if (index == -1) throw new InvalidStateException("Enum not started");
            if (index >= bits.size()) throw new InvalidStateException("Enum Ended");
            return current;
        }

        public final void remove() {
            throw new NotSupportedException();
        }
    }
}
