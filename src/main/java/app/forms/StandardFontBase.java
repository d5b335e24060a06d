package app.forms;

/**
 * Base of the class that hands out the standard fonts; the fonts themselves come from
 * FontLoader.
 */
public abstract class StandardFontBase {
}
