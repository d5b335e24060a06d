/*
 * Hashes strings by their lower-case form under Locale.ROOT, so "Key" and "KEY" give the same
 * code, matching the case-insensitive order of Comparers.
 */
package app.collections3;

import java.util.Locale;

/**
 * The case-insensitive hash code provider: strings hash by their invariant lower-case form, so keys
 * that differ only in case fall into the same bucket; other keys use their own hashCode().
 */
public final class HashCodeProviders implements IHashCodeProvider {
    private static final HashCodeProviders DEFAULT = new HashCodeProviders();

    private HashCodeProviders() {
    }

    public static HashCodeProviders getDefault() {
        return DEFAULT;
    }

    @Override
    public int getHashCode(Object obj) {
        if (obj instanceof String) {
            return ((String) obj).toLowerCase(Locale.ROOT).hashCode();
        }
        // A null key makes obj.hashCode() throw NullPointerException.
        return obj.hashCode();
    }
}
