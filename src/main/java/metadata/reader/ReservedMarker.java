package metadata.reader;

/**
 * A width and height pair, as read from a record.
 */
public final class ReservedMarker extends java.awt.Dimension {
    public ReservedMarker() {
    }

    public ReservedMarker(int width, int height) {
        super(width, height);
    }
}
