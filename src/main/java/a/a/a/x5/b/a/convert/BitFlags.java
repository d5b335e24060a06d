/*
 * Enum-like flag constants held as int bit masks. Each instance built with the bits constructor
 * registers itself in an insertion-ordered set kept per runtime class. A subclass then calls
 * nameStaticFields so that each static constant learns its field name. getName turns any value
 * into text from those registered constants and caches the result: it prefers one exact match, and
 * for classes marked FlagsHolder it otherwise lists every constant whose bits are all set, then
 * any leftover bits as a decimal number. Equality compares only the bit value, against another
 * BitFlags or any Number.
 */
package a.a.a.x5.b.a.convert;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.debug.Log2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

@Deprecated
public abstract class BitFlags<T extends BitFlags<T>> {
    /**
     * Registry of constants per runtime class, each value a LinkedHashSet, so getName walks
     * constants in creation order; a subclass's constants are kept apart from its parent's.
     */
    private static transient volatile HashMap<Class, Object> instancesByClass = new LinkedHashMap<Class, Object>();
    /**
     * Caches per class whether FlagsHolder is present, so the reflective lookup in getName runs
     * once per class.
     */
    private static transient volatile HashMap<Class, Boolean> annotatedCache = new LinkedHashMap<Class, Boolean>();

    private String name;

    private int bits;

    protected BitFlags() {
    }

    /**
     * Only this constructor registers the instance; the no-argument one leaves the registry
     * untouched.
     */
    protected BitFlags(int bits) {
        this.bits = bits;
        Class<T> thisClass = (Class<T>) getClass();

        HashSet values = (HashSet) BitFlags.instancesByClass.get(thisClass);
        if (values == null) {
            values = new LinkedHashSet<BitFlags>();

            BitFlags.instancesByClass.put(thisClass, values);
        }

        values.add(this);
    }

    private static <T extends BitFlags<T>> T instantiate(Class<T> flagsClass) {
        T flags = null;
        try {
            flags = flagsClass.newInstance();
        } catch (Exception e) {
        	Log2.error(e.toString(), e);
            flags = null;
        }

        return flags;
    }

    /**
     * Assigns every static field whose declared type can hold a flagsClass value its own field
     * name; call it after those fields are assigned, since field.get reads their current values.
     */
    protected static void nameStaticFields(Class flagsClass) {
        for (Field field : flagsClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(flagsClass)) {
                field.setAccessible(true);
                try {
                    String fieldName = field.getName();

                    ((BitFlags) field.get(null)).name = fieldName;
                } catch (IllegalAccessException e) {
                	Log2.error(e.toString(), e);
                }
            }
        }
    }

    /**
     * Builds an unregistered instance through the no-argument constructor, so values made on the
     * fly, such as leftover bits in getName, never join the registry of constants.
     */
    private static <T extends BitFlags<T>> T create(int bits, Class<T> flagsClass) {
        T flags = instantiate(flagsClass);
        ((BitFlags) flags).bits = bits;


        return flags;
    }

    private BitFlags createFromBits(int bits) {
        return create(bits, (Class) getClass());
    }

    public int getBits() {
        return bits;
    }

    /**
     * Computed once and cached in name; a class with no registered constants yields the empty
     * string.
     */
    public String getName() {
        if (name == null) {
            Class currentClass = getClass();

            HashSet values = (HashSet) BitFlags.instancesByClass.get(currentClass);

            name = "";

            if (values != null) {
                Class valueClass = getClass();

                boolean isAnnotated = true;
                {
                    Boolean b = BitFlags.annotatedCache.get(valueClass);
                    if(b == null)
                    {
                        b = valueClass.getAnnotation(FlagsHolder.class) != null;
                        BitFlags.annotatedCache.put(valueClass, b);
                    }
                    isAnnotated = b;
                }

                HashSet<BitFlags> selectedItems = new LinkedHashSet<BitFlags>();

                // Prefer a single exact match, otherwise combine the known flags that are set.
                int displayBits = bits;
                // Takes the first constant that is this object or has the same bits, and stops
                // there.
                for (Object item : values) {
                    BitFlags flags = (BitFlags) item;
                    if (this == flags || displayBits == flags.bits) {
                        selectedItems.add(flags);

                        displayBits ^= flags.bits;

                        break;
                    }
                }

                // Example with A=1, B=2, C=4 in a FlagsHolder class: bits 3 has no exact match, so
                // A and B are selected and displayBits drops to 0, giving "A, B". Zero-valued
                // constants are skipped here.
                if (isAnnotated && selectedItems.size() == 0) {
                    for (Object item : values) {
                        BitFlags flags = (BitFlags) item;
                        int bits = flags.bits;
                        if (this != flags && bits != 0 && (displayBits & bits) == bits) {
                            selectedItems.add(flags);

                            displayBits ^= flags.bits;
                        }
                    }
                }

                // Bits without a named constant are shown as a number.
                if (displayBits != 0) {
                    // Example in a FlagsHolder class with A=1 and B=2: bits 9 selects A and leaves
                    // 8, which becomes a custom item named "8", so the name is "A, 8"; without
                    // FlagsHolder, bits 3 would simply read "3".
                    BitFlags customItem = createFromBits(displayBits);
                    customItem.name = Long.toString(displayBits);

                    selectedItems.add(customItem);
                }

                StringBuilder sb = new StringBuilder();
                Iterator<BitFlags> iter = selectedItems.iterator();
                while (iter.hasNext()) {
                    BitFlags f = iter.next();
                    sb.append(f.name);
                    if (!iter.hasNext()) {
                        break;
                    }
                    sb.append(", ");
                }

                name = sb.toString();
            }
        }

        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // A Number is compared by its intValue, so a Long or Double is narrowed to int first;
        // equal bits also count as equal across different flag classes.
        if (obj instanceof Number) {
            Number number = (Number) obj;
            return bits == number.intValue();
        } else if (obj instanceof BitFlags) {
            BitFlags other = (BitFlags) obj;
            return bits == other.bits;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return bits ^ (bits >>> 32);
    }

    @Override
    public String toString() {
        return getName();
    }
}
