/*
 * Turns a dotted namespace and a file name into a class-path location; of("a.b", "c.zip") gives
 * a/b/c.zip. getArchive resolves that location to a URL for ResourceStore, while load opens it
 * directly as an app.io stream.
 */
package app.resources;

import java.net.URL;

/**
 * Names a resource archive on the class path: a namespace such as "System.Globalization" (its dots
 * become folders) and the archive's file name.
 */
public final class ResourcePath {

    private final String location;

    private ResourcePath(String location) {
        this.location = location;
    }

    public static ResourcePath of(String namespace, String name) {
        // Only the namespace's dots are replaced; dots in the file name stay.
        return new ResourcePath(namespace.replace('.', '/') + "/" + name);
    }

    /**
     * Opens the resource {@code name} of the namespace (its dots become folders) as a stream read
     * from the class path; throws IllegalStateException when the class path has no such resource.
     */
    public static app.io.files.Stream load(String namespace, String name) {
        ResourcePath path = of(namespace, name);
        // Lookup uses this class's own class loader, so only resources visible to it are found.
        java.io.InputStream in = ResourcePath.class.getClassLoader().getResourceAsStream(path.location);
        if (in == null) {
            throw new IllegalStateException("Resource not found: " + path);
        }
        return app.io.files.Stream.fromStream(in);
    }

    /** The archive's URL, or null when the class path has no such resource. */
    URL getArchive() {
        // Same loader and location as load, but this returns null instead of throwing.
        return ResourcePath.class.getClassLoader().getResource(location);
    }

    @Override
    public String toString() {
        return location;
    }
}
