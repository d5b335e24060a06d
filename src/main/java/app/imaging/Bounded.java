package app.imaging;

/**
 * Exposes the size of an item as a rectangle and as separate dimensions.
 */
public interface Bounded
{
    IntRect getBounds();

    int getWidth();

    int getHeight();
}
