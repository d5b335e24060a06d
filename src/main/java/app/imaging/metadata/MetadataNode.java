package app.imaging.metadata;

public class MetadataNode extends AbstractMetadataBase {

	public int getLength() {
		// throw null throws NullPointerException, so every call fails.
		throw null;
	}

	public int getBitDepth() {
		// As getLength: throw null throws NullPointerException, so every call fails.
		throw null;
	}
}
