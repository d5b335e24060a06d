/*
 * Supplies the single shared code-unit object for runtime types; its name and platform name are
 * both read from the java.runtime.name system property on every call, and are "Java" when the
 * property is unset.
 */
package a.a.a.x5.b.a.reflection;

/**
 * The code unit the runtime types come from (what TypeInfo.getAssembly returns). All classes
 * share the one instance; its platform name is the running Java runtime's name.
 */
public final class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();

    private ResourceLoader() {
    }

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    /** The simple name; for the Java runtime it is the platform name. */
    public String getName() {
        return getPlatformName();
    }

    public String getPlatformName() {
        return System.getProperty("java.runtime.name", "Java");
    }
}
