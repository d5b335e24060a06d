/*
 * Hands out one shared NameResolver, creating it on first request.
 */
package a.a.a.x5.naming;

public class NameResolverFactory {
    private static NameResolver instance;

    /**
     * The first call creates the resolver and later calls return that same object.
     */
    public static NameResolver getInstance() {
        if (instance == null) {
            instance = new NameResolver();
        }
        return instance;
    }
}
