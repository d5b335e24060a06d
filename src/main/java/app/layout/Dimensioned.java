/*
 * Gives a size as a width and height, both in pixels and in inches.
 */
package app.layout;

/**
 * Something with a size: in pixels (at 96 dpi) and in inches.
 */
public interface Dimensioned {
    int getWidth();

    int getHeight();

    float getWidthInches();

    float getHeightInches();
}
