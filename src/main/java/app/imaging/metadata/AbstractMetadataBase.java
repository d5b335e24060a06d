/*
 * Package-private abstract layer over AbstractMetadata that adds no members.
 */
package app.imaging.metadata;

abstract class AbstractMetadataBase extends AbstractMetadata {
}
