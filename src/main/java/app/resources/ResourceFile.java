/*
 * Holds the entry ResourceLoader found; only this package can create one, since the constructor is
 * package-private.
 */
package app.resources;

/**
 * A file loaded from a resource archive by ResourceLoader.
 */
public final class ResourceFile {

    private final ResourceEntry entry;

    ResourceFile(ResourceEntry entry) {
        this.entry = entry;
    }

    public ResourceEntry getEntry() {
        return entry;
    }
}
