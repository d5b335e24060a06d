/*
 * Turns a reference into an absolute URI and then opens the resource at that URI. The public entry
 * points are final wrappers that pass straight through, so subclasses change behaviour only by
 * overriding resolve or implementing open.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.TypeInfo;
import app.lib.core.runtime.compat.system.array.Uri;

/**
 * Resolves external resources (entities, DTDs, schemas) for the parser: first the absolute URI of
 * a reference, then the resource at that URI. Subclasses supply open.
 */
public abstract class EntityResolver {

    /**
     * The absolute URI of relativeUri against baseUri. Without a base, relativeUri is taken as an
     * absolute URI, or else as a file path.
     */
    public Uri resolve(Uri baseUri, String relativeUri) {
        if (baseUri != null) {
            // With a base, the reference is resolved against it and no fallback applies.
            return new Uri(baseUri, relativeUri);
        }
        try {
            // When Uri rejects the string with IllegalArgumentException, it is treated as a file
            // path relative to the working directory. For example, "dtd/a.dtd" becomes a file URI
            // under the current directory.
            return new Uri(relativeUri);
        } catch (IllegalArgumentException notAbsolute) {
            return new Uri(new java.io.File(relativeUri).getAbsoluteFile().toURI().toString());
        }
    }

    /** The resource at an absolute URI, as an object of the asked type. */
    public abstract Object open(Uri absoluteUri, String role, TypeInfo ofObjectToReturn);

    /**
     * This wrapper and createSource both just call resolve.
     */
    public final Uri resolveEntityUri(Uri baseUri, String relativeUri) {
        return resolve(baseUri, relativeUri);
    }

    public final Uri createSource(Uri baseUri, String relativeUri) {
        return resolve(baseUri, relativeUri);
    }

    /**
     * This wrapper and the final resolve overload both just call open.
     */
    public final Object resolveEntity(Uri absoluteUri, String role, TypeInfo ofObjectToReturn) {
        return open(absoluteUri, role, ofObjectToReturn);
    }

    public final Object resolve(Uri absoluteUri, String role, TypeInfo ofObjectToReturn) {
        return open(absoluteUri, role, ofObjectToReturn);
    }
}
