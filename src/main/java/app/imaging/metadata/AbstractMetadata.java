/*
 * Empty abstract root type for the metadata classes of this package.
 */
package app.imaging.metadata;

public abstract class AbstractMetadata {
}
