/*
 * Memoizes a wrapped ColorConverter: each input is looked up in a HashDictionary keyed by the
 * supplied Comparer, and the delegate is called only on a miss, after which its result is stored.
 */
package color.convert;

import a.a.a.x5.collections.Comparer;
import a.a.a.x5.collections.HashDictionary;

public class CachingConverter<TFrom, TTo> implements ColorConverter<TFrom, TTo> {

    private final HashDictionary<TFrom, TTo> cache;
    private final ColorConverter<TFrom, TTo> delegateConverter;

    public CachingConverter(ColorConverter<TFrom, TTo> converter, Comparer<TFrom> comparer) {
        this.cache = new HashDictionary<>(comparer);
        this.delegateConverter = converter;
    }

    @Override
    public final TTo convert(TFrom fileValue) {
        Object[] dictRef1 = new Object[]{null};
        // tryGetValue reports whether there was a hit and hands back the cached value through the
        // one-element array.
        boolean resultFound = cache.tryGetValue(fileValue, dictRef1);
        TTo result = (TTo)dictRef1[0];
        if (resultFound) {
            return result;
        }
        else {
            result = delegateConverter.convert(fileValue);
            cache.add(fileValue, result);
            return result;
        }
    }
}
