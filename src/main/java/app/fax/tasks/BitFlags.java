package app.fax.tasks;

import app.collections.OrdinalComparer;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import app.convert.ArgumentException;
import app.convert.InvalidStreamPositionException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/// <summary>
/// bit flags map abstract provides lookup facility and stores description of flags enumeration values.
/// </summary>
public abstract class BitFlags extends CopyableValue<BitFlags> {
    /**
     * Maps each owner class to its flag table. Every access synchronizes on this map, because the
     * HashMap itself is not thread-safe.
     */
    private static final ClassRegistry registry;
    /**
     * Only commas split text in parseFlagsCase. Spaces around each name are trimmed per token.
     */
    public static final char []SEPARATORS = new char[] {','};

    /// <summary>
    /// Gets array of currently registered flag names.
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <returns>Array of flag names</returns>
    /// <exception cref="IllegalStateException">When owner type is not registered.</exception>
    public static String []getNames(TypeInfo enumType) {
        // Names come out in registration order, because the map keeps insertion order rather than
        // value order.
        return getNameValueMap(enumType.getNativeClass()).keySet().toArray(new String[0]);
    }

    /// <summary>
    /// Gets type info of the number type that directly represents enumeration of given type.
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <returns>Type info of the number type</returns>
    public static TypeInfo toWrapperType(TypeInfo enumType) {
        return ValueConverter.typeOf(numberTypeOf(enumType.getNativeClass()));
    }

    /// <summary>
    /// Gets number type that directly represents enumeration of given type.
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <returns>Number type</returns>
    public static Class<? extends Number> numberTypeOf(Class<?> enumType) {
        return getTable(enumType).getNumberType();
    }

    /// <summary>
    /// Gets array of currently registered flag values.
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <returns>Array of flag values.</returns>
    /// <exception cref="IllegalStateException">When owner type is not registered.</exception>
    public static SystemArray getFlagSet(TypeInfo enumType) {
        // Values follow registration order and match getNames index by index.
        return SystemArray.wrapVector(getNameValueMap(enumType.getNativeClass()).values().toArray(new Long[0]));
    }

    /// <summary>
    /// Gets array of currently registered flag values.
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <returns>Array of flag values.</returns>
    /// <exception cref="IllegalStateException">When owner type is not registered.</exception>
    public static Long []getValues(Class<?> enumType) {
        // Same registration order as getNames, so both arrays line up by index.
        return getNameValueMap(enumType).values().toArray(new Long[0]);
    }

    /// <summary>
    /// Tests whether specified value is valid value of enum (when casted to it).
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <param name="value">Value to test.</param>
    /// <returns>true if value exists inside flag map of enum type; false otherwise.</returns>
    public static boolean isValid(TypeInfo enumType, long value) {
        //resolve value
        return isValidValue(enumType.getNativeClass(), value);
    }

    /**
     * Tests whether specified value is valid value of enum (when casted to it).
     *
     * @param enumType Type of enum.
     * @param value Value to test.
     * @return true if value exists inside flag map of enum type; false otherwise.
     */
    public static boolean isValidValue(Class<?> enumType, long value) {
        //resolve map
        FlagTable.NameValueMap map = getNameValueMap(enumType);

        //test whether particular value is mapped
        return map.containsValue(value);
    }

    //gets flag table for exact enum type retrieving it from the registry.
    //if this table does not exist, the target type is loaded so that it can register it.
    //when it still is not registered - exception is thrown.
    private static FlagTable getTable(Class<?> enumType) {
        //protect accesses
        synchronized (registry) {
            //check
            if (registry.containsKey(enumType))
                return registry.get(enumType);
        }

        //try to init
        try {
            // Loading the class runs its static initializers, which can call register. Any
            // failure here is ignored, and the recheck below then reports it as
            // IllegalStateException.
            Class.forName(enumType.getName());
        } catch (Exception ignore) {
        }

        synchronized (registry) {
            //again
            if (!registry.containsKey(enumType))
                throw new IllegalStateException();

            //get
            return registry.get(enumType);
        }
    }

    //gets name to value bit flag dictionary.
    private static FlagTable.NameValueMap getNameValueMap(Class<?> enumType) {
        //gets map
        return getTable(enumType).entries;
    }

    /// <summary>
    /// Formats single value of some enum.
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <param name="nativeValue">Value to format.</param>
    /// <returns>String of flag enumeration.</returns>
    private static String formatValue(Class<?> enumType, long nativeValue) {
        //gets associated flag table
        FlagTable table = getTable(enumType);

        //call into it
        return table.formatSingle(nativeValue);
    }

    /**
     * Parses text representation of some enum.
     *
     * @param enumType Type of enum.
     * @param text String to parse.
     * @return Parsed flag value.
     */
    public static long parseFlags(Class<?> enumType, String text) {
        //parse
        return parseFlagsCase(enumType, text, false);
    }

    /// <summary>
    /// Parses text representation of some enum.
    /// </summary>
    /// <param name="enumType">Type of enum.</param>
    /// <param name="text">String to parse.</param>
    /// <param name="ignoreCase">Whether to ignore case in parsing.</param>
    /// <returns>Parsed flag value.</returns>
    public static long parseFlagsCase(Class<?> enumType, String text, Boolean ignoreCase) {
        // Named values are ORed together: with A=1 and C=4, "A, C" gives 5. Unknown names throw
        // ArgumentException. ignoreCase is unboxed, so it must not be null.
        long result = 0;

        //split by commas
        String []tokens = StringUtils2.split(text, SEPARATORS);

        //check simple case
        if (tokens.length == 1) {
            //parse as number
            long []periodValue = new long[1];
            // Single-token text is first tried as a number. A number outside the int range throws,
            // and text that does not parse falls through to name lookup.
            if (LongConversions.tryParseLong(
                    text,
                    7,
                    null, periodValue)) {
                //ensure in range
                if (periodValue[0] > Integer.MAX_VALUE || periodValue[0] < Integer.MIN_VALUE)
                    throw new InvalidStreamPositionException();

                //ok
                return periodValue[0];
            }
        }

        //resolve enum table
        FlagTable table = getTable(enumType);

        //split into tokens and parse each
        for (String token : tokens) {
            //parse current token
            long value = table.valueOf(token.trim(), ignoreCase);

            //add up
            result |= value;
        }

        //flag set the result
        return result;
    }

    /// <summary>
    /// Registers enum flags.
    /// </summary>
    /// <param name="table">Flag table to register.</param>
    public static void register(FlagTable table) {
        //protect
        synchronized (registry) {
            //register table
            registry.put(table.getOwnerType(), table);
        }
    }

    /**
     * Formats bit flags of some enumeration.
     *
     * @param enumType Type of enum.
     * @param nativeValue Value to format which is always number and is either integer or long.
     * @return String of flag enumeration.
     */
    public static String formatFlags(Class<?> enumType, long nativeValue) {
        //format with the same method
        return formatValue(enumType, nativeValue);
    }

    /**
     * Gets the registered name of a single value of some enumeration.
     *
     * @param enumType Type of enum.
     * @param nativeValue Value to look up.
     * @return Name of the value, or null when it is not registered.
     */
    public static String nameOf(Class<?> enumType, long nativeValue) {
        //look up the name
        return getTable(enumType).lookupName(nativeValue);
    }

    @Override
    public BitFlags cloneValue() {
        // Returns the same instance instead of a copy, so clones share any state a subclass adds.
        return this;
    }

    /// <summary>
    /// Static initializers
    /// </summary>
    static {
        //make registry
        registry = new ClassRegistry();
    }

    /// <summary>
    /// Provides naming facility for enums.
    /// </summary>
    public abstract static class FlagTable {
        //private set of data
        private String []names;
        /**
         * Sorted cache of the entries by ascending value. Null in either array marks it stale and
         * forces a rebuild.
         */
        private long []values;

        /// <summary>
        /// Gets type of class that owns those flag values.
        /// </summary>
        public final Class<?> getOwnerType() {
            return ownerType;
        }

        /// <summary>
        /// Gets type of number that directly represents enumeration.
        /// </summary>
        public final Class<? extends Number> getNumberType() {
            return numberType;
        }

        private final Class<?> ownerType;
        private final Class<? extends Number> numberType;

        /**
         * map of names and flags.
         */
        protected final NameValueMap entries;

        /**
         * The owner type is the registration key. The table does not register itself, so register
         * must be called.
         */
        protected FlagTable(Class<? extends BitFlags> ownerType, Class<? extends Number> numberType) {
            this.ownerType = ownerType;
            this.numberType = numberType;
            entries = new NameValueMap();
        }

        /**
         * Rebuilds the sorted arrays from entries. Elements move only past strictly greater
         * values, so equal values keep registration order: A=4, B=1, C=2 gives values [1, 2, 4]
         * and names [B, C, A]. lookupName's binary search depends on this ascending order.
         */
        @SuppressWarnings("unchecked")
        private void ensureSorted() {
            //check already sorted
            if (names != null && values != null)
                return;

            //copy and sort table
            int count = entries.size();
            long []tableValues = new long[count];
            String []tableNames = new String[entries.size()];
            int current=0;
            for (Map.Entry<String,Long> item : entries.entrySet()) {
                tableValues[current] = item.getValue();
                tableNames[current++] = item.getKey();
            }

            {
            // Use ordinal comparer to sort values properly.
            Comparator<Object> VALUE_COMPARER = OrdinalComparer.invariant;

            // Insertion sort
            for (int i = 1; i < count; ++i) {
                String name = tableNames[i];
                long value = tableValues[i];

                // Travel up.
                int j = i;
                // Tracks whether anything shifted; an element already in place needs no write
                // back.
                boolean moved = false;
                while (j != 0) {
                    // Compare
                    boolean accepted = VALUE_COMPARER.compare(
                            tableValues[j-1],
                            value) > 0;

                    // Check
                    if (!accepted)
                        break;

                    // Overwrite.
                    tableNames[j] = tableNames[j-1];
                    tableValues[j] = tableValues[j-1];
                    --j;
                    moved = true;
                }

                // Store.
                if (moved) {
                    tableNames[j] = name;
                    tableValues[j] = value;
                }
            }
            }

            //flip
            names = tableNames;
            values = tableValues;
        }

        /**
         * Converts String to enumeration value using associated enum table.
         *
         * @param stringRep String to parse.
         * @param ignoreCase Whether to ignore case.
         * @return Enum table value.
         * @throws ArgumentException Thrown when requested value was not found.
         */
        public final long valueOf(String stringRep, boolean ignoreCase) {
            //look up in dictionary
            for (Map.Entry<String,Long> item : entries.entrySet())
                if (StringUtils2.compareCurrent(
                        item.getKey(),
                        stringRep, ignoreCase) == 0) {
                    //found
                    return item.getValue();
                }

            //not found
            throw new ArgumentException("Requested value '{0}' was not found.", stringRep);
        }

        //looks up associated enumeration name for given value.
        protected final String lookupName(long nativeValue) {
            //flip the map is necessary
            ensureSorted();

            //correctly copy values
            long []backValues = new long[values.length];
            for (int i = 0; i < values.length; i++)
                backValues[i] = values[i];

            //look up
            int index = Arrays.binarySearch(backValues,nativeValue);
            // With duplicate values binarySearch may return any of their indices, so which name
            // comes back is not fixed.
            if (index >= 0)
                return names[index];

            //not found
            return null;
        }

        //formats single value with this enum omitting given number to be interpreted
        //as enum.
        protected final String formatSingle(long nativeValue) {
            //check instance type
            if (this instanceof NarrowFlags) {
                //format as combined always
                return formatCombined(nativeValue);
            } else {
                //check if we find any matching
                String result = lookupName(nativeValue);
                // Exact match only; a value with no registered name is shown in decimal, e.g. 12
                // becomes "12".
                if (result == null)
                    result = Long.toString(nativeValue);

                //return
                return result;
            }
        }

        //formats single value when combination of values is allowed.
        protected final String formatCombined(long nativeValue) {
            //check
            String literalValue = lookupName(nativeValue);
            // An exact name wins over decomposition, so a registered combined value keeps its own
            // name. Zero with no name of its own becomes "0".
            if (literalValue != null)
                return literalValue;

            //check whether we should decompose
            if (nativeValue == 0)
                return Long.toString(nativeValue);

            //collect and verify
            HashSet<String> tokenList = new LinkedHashSet<String>();
            // Bits not yet accounted for; each matched flag is cleared from this mask.
            long mask = nativeValue;

            //scan map in sorted order
            ensureSorted();
            // Greedy scan in ascending value order takes each flag fully contained in the
            // remaining mask. With A=1, B=2, C=4, value 5 gives "A, C". Value 8 leaves bits over
            // and is shown as "8". Zero-valued entries are skipped, since they would match every
            // mask.
            for (int index=0;index<values.length;++index) {
                //cache
                long value = values[index];
                String name = names[index];

                //test against current
                if (value == 0)
                    continue;

                //try to see if this tests as sub-set
                boolean testResult = (mask & value) == value;
                // Since value is a subset of mask, XOR clears exactly its bits.
                if (testResult) {
                    //ok, found part
                    tokenList.add(name);

                    //use mask
                    mask ^= value;
                }
            }

            //test mask for zero
            if (mask != 0) {
                //fail
                return Long.toString(nativeValue);
            }

            //now aggregate tokens
            StringBuilder builder = new StringBuilder();

            //create
            for (Iterator<String> i = tokenList.iterator();i.hasNext();) {
                // Joins names with ", " in ascending value order, with no trailing separator.
                builder.append(i.next());
                if (i.hasNext())
                    builder.append(", ");
                else
                    break;
            }

            //return
            return builder.toString();
        }

        //adds an entry to the name/value dictionary.
        protected final void addValue(String name, long nativeValue) {
            addEntry(name, nativeValue);
        }

        protected final void define(String name, long nativeValue) {
            addEntry(name, nativeValue);
        }

        protected final void addEntry(String name, long nativeValue) {
            //add to dictionary
            entries.put(name, nativeValue);

            //dirtify
            names = null;
        }

        /**
         * Insertion-ordered, so lookups and listings see registration order. Adding an existing
         * name keeps its original position but replaces its value.
         */
        public static final class NameValueMap extends LinkedHashMap<String,Long> {

            protected NameValueMap() {
            }
        }
    }

    /**
     * Tables of this kind always format values as comma-joined flag combinations.
     */
    public abstract static class NarrowFlags extends FlagTable {
        protected NarrowFlags(Class<? extends BitFlags> ownerType, Class<? extends Number> numberType) {
            super(ownerType, numberType);
        }
    }

    /**
     * Tables of this kind format a value only by an exact name, otherwise as a decimal number.
     */
    public abstract static class WideFlags extends FlagTable {
        protected WideFlags(Class<? extends BitFlags> ownerType, Class<? extends Number> numberType) {
            super(ownerType, numberType);
        }
    }

    /**
     * Plain HashMap; callers lock on the instance before any access.
     */
    public static final class ClassRegistry extends HashMap<Class<?>,FlagTable> {

        protected ClassRegistry() {
        }
    }
}
