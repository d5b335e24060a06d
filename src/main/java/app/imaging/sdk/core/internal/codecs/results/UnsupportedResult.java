/*
 * Only a private constructor, so no code outside the class can create one.
 */
package app.imaging.sdk.core.internal.codecs.results;

/**
 * The result type of JpegEncoder.unsupportedResult, which never returns one: it always throws.
 */
public final class UnsupportedResult {
    private UnsupportedResult() {
    }
}
