/*
 * Application exception about an image resource. The two-argument constructor delegates to the
 * three-argument one with a null cause.
 */
package app.error;

import app.psd.document.ImageResource;

public final class ResourceException extends ApplicationException {
    public ResourceException(String message, ImageResource resource) {
        this(message, resource, null);
    }

    public ResourceException(String message, ImageResource resource, Throwable exc) {
        super(message, exc);
    }
}
