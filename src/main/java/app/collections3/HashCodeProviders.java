package app.collections3;

/** The hash code providers the collections use when none is given. */
public final class HashCodeProviders {
    private static final IHashCodeProvider DEFAULT = new IHashCodeProvider() {
        @Override
        public int getHashCode(Object obj) {
            return obj.hashCode();
        }
    };

    private HashCodeProviders() {
    }

    /** Hashes with the key's own {@code hashCode()}. */
    public static IHashCodeProvider getDefault() {
        return DEFAULT;
    }
}
