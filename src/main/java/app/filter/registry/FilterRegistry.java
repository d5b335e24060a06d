package app.filter.registry;

import jpeg2000.factory.ReaderFactoryA;
import jpeg2000.factory.ReaderFactoryB;
import jpeg2000.factory.ReaderFactoryC;
import jpeg2000.factory.ReaderFactoryD;
import jpeg2000.factory.ReaderFactoryE;
import jpeg2000.factory.ReaderFactoryF;
import jpeg2000.factory.ReaderFactoryG;
import jpeg2000.factory.ReaderFactoryH;
import jpeg2000.factory.ReaderFactoryI;
import jpeg2000.factory.ReaderFactoryJ;
import jpeg2000.factory.ReaderFactoryK;
import jpeg2000.factory.ReaderFactoryL;
import jpeg2000.factory.ReaderFactoryM;
import a.a.a.x5.collections.HashDictionary;
import app.tiff.field.TiffField;

/**
 * Represents the filter registry.
 */
public final class FilterRegistry
{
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
        filters.set(2, new ReaderFactoryE());
        filters.set(1, new ReaderFactoryF());
        filters.set(12, new ReaderFactoryG());
        filters.set(11, new ReaderFactoryH());
        filters.set(4, new ReaderFactoryJ());
        filters.set(5, new ReaderFactoryK());
        filters.set(6, new ReaderFactoryL());
        filters.set(3, new ReaderFactoryC());
        filters.set(9, new ReaderFactoryM());
        filters.set(10, new ReaderFactoryA());
        filters.set(8, new ReaderFactoryB());
        filters.set(7, new ReaderFactoryD());
        filters.set(13, new ReaderFactoryI());
    }
}
