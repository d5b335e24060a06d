package app.css.values;

/**
 * Declares no members.
 */
public interface Marker {}
