/*
 * Extends the Image I/O metadata type, overriding its tree, merge, reset and read-only methods and
 * adding an accessor for a root MetadataNode.
 */
package app.imaging.metadata;

import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class ImageMetadata extends IIOMetadata {

	public MetadataNode getRootNode() {
		throw null;
	}

	@Override
	public boolean isReadOnly() {
		throw null;
	}

	@Override
	public Node getAsTree(String formatName) {
		throw null;
	}

	@Override
	public void mergeTree(String formatName, Node root) {
		throw null;
	}

	@Override
	public void reset() {
		throw null;
	}
}
