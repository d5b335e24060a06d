package app.css.values;

/**
 * Looks up providers by a pair of strings.
 */
public interface PairLookup
{
    /**
     * Finds the provider for the given pair.
     * @param provider The first part of the key.
     * @param name The second part of the key.
     */
    SpecProvider lookup(String provider, String name);
}
