package app.imaging;

/**
 * Exposes the size of an item as a rectangle and as separate dimensions.
 */
public interface Bounded
{
    IntRect getBounds();

    /** The same bounds under the other name; callers use both. */
    default IntRect getBounds4() {
        return getBounds();
    }

    int getWidth();

    int getHeight();
}
