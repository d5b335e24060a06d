package app.forms;

/**
 * Base of the font sources kept in app.font.cid.FontSourceList (EqualityMarker is the one the
 * font registry adds).
 */
public abstract class MarkerBase {
}
