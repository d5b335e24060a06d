/*
 * Process-wide holder, built once at class load, that hands every caller the same StateHolder2 and
 * PlaceholderFactory instances.
 */
package font.table;

final class ConfigRegistry {

    /**
     * Eager creation means getInstance never returns null and needs no locking.
     */
    private static ConfigRegistry instance = new ConfigRegistry();

    private StateHolder2 primary = new StateHolder2();
    private PlaceholderFactory secondary = new PlaceholderFactory();

    private Tagged fallback = new EmptyLayer();

    private ConfigRegistry() {
    }

    public static ConfigRegistry getInstance() {
        return instance;
    }

    public final StateHolder2 getPrimary() {
        return primary;
    }

    public final PlaceholderFactory getSecondary() {
        return secondary;
    }
}
