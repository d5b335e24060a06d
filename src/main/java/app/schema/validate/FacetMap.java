/*
 * Registers the schema facet names as bit flags in a NarrowFlags map, so that a set of facets is
 * one long value.
 */
package app.schema.validate;

import app.fax.tasks.BitFlags.NarrowFlags;

final class FacetMap extends NarrowFlags
{
    FacetMap(Class closedType, Class storageType)
    {
        super(closedType, storageType);
        // Each facet has its own power of two, so length plus pattern is 1 | 8 = 9, and None (0)
        // means no facet.
        addFlag("None", 0L);
        addFlag("length", 1L);
        addFlag("minLength", 2L);
        addFlag("maxLength", 4L);
        addFlag("pattern", 8L);
        addFlag("enumeration", 16L);
        addFlag("whiteSpace", 32L);
        addFlag("maxInclusive", 64L);
        addFlag("maxExclusive", 128L);
        addFlag("minExclusive", 256L);
        addFlag("minInclusive", 512L);
        addFlag("totalDigits", 1024L);
        addFlag("fractionDigits", 2048L);
    }

    private void addFlag(String name, long value)
    {
        addEntry(name, value);
    }
}
