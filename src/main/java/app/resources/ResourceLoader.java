/*
 * Delegates the archive search to ResourceStore.find and wraps a found entry in a ResourceFile.
 * When nothing matches, null passes straight through to the caller.
 */
package app.resources;

/**
 * Loads files out of the resource archives named by a ResourcePath.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    /** The file of that name in the archive, or null when it is missing. */
    public static ResourceFile load(ResourcePath path, String name) {
        ResourceEntry entry = ResourceStore.find(path, name);
        return entry == null ? null : new ResourceFile(entry);
    }
}
