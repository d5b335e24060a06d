package app.document.api;

import app.imaging.ImageSource;

/**
 * Image document type; declares nothing beyond {@link ImageSource}.
 */
public interface DocumentApi extends ImageSource {
}
