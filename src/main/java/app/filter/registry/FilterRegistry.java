/*
 * Maps integer kinds to factories that build TiffField values. The static block fills the map
 * once, when the class loads. createFilter then looks up the kind and calls that factory's create
 * with the dimension. One factory instance per kind serves every call, and kinds without a factory
 * give null instead of an exception.
 */
package app.filter.registry;

import jpeg2000.factory.RationalArrayValueFactory;
import jpeg2000.factory.ShortArrayValueFactory;
import jpeg2000.factory.UnsignedShortArrayValueFactory;
import jpeg2000.factory.UndefinedValueFactory;
import jpeg2000.factory.AsciiValueFactory;
import jpeg2000.factory.ByteValueFactory;
import jpeg2000.factory.DoubleArrayValueFactory;
import jpeg2000.factory.FloatArrayValueFactory;
import jpeg2000.factory.IfdOffsetArrayFactory;
import jpeg2000.factory.LongArrayFactory;
import jpeg2000.factory.RationalArrayFactory;
import jpeg2000.factory.SignedByteArrayFactory;
import jpeg2000.factory.IntArrayValueFactory;
import a.a.a.x5.collections.HashDictionary;
import app.tiff.field.TiffField;

/**
 * Represents the filter registry.
 */
public final class FilterRegistry
{
    /**
     * Keyed by kind and filled only in the static block below, so its contents are fixed after
     * class loading.
     */
    private static final HashDictionary<Integer, FilterFactory> filters = new HashDictionary<Integer, FilterFactory>();

    /**
     * Creates the filter with specified kind.
     *
     * @param kind      The kind of filter to create.
     * @param dimension The value passed to the filter factory.
     * @return The created filter, or null when the kind is not registered.
     */
    public static TiffField createFilter(int kind, int dimension)
    {
        // The key is checked before getItem, so an unregistered kind such as 0 or 14 returns null
        // without reaching a factory.
        if (filters.containsKey(kind))
        {
            return filters.getItem(kind).create(dimension);
        }

        return null;
    }

    // init all filters
    static
    {
        // define all filters
        filters.set(2, new AsciiValueFactory());
        filters.set(1, new ByteValueFactory());
        filters.set(12, new DoubleArrayValueFactory());
        filters.set(11, new FloatArrayValueFactory());
        filters.set(4, new LongArrayFactory());
        filters.set(5, new RationalArrayFactory());
        filters.set(6, new SignedByteArrayFactory());
        filters.set(3, new UnsignedShortArrayValueFactory());
        filters.set(9, new IntArrayValueFactory());
        filters.set(10, new RationalArrayValueFactory());
        filters.set(8, new ShortArrayValueFactory());
        filters.set(7, new UndefinedValueFactory());
        // The kinds registered are 1 through 13, each exactly once.
        filters.set(13, new IfdOffsetArrayFactory());
    }
}
