/*
 * Holds a colour count next to an array of Color values.
 */
package app.canvas;

import java.awt.Color;

final class ColorTable{
    int count;

    Color[] colors;
}
