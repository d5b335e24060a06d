/*
 * An empty type with no state; equality is Object identity, so every instance is distinct.
 */
package app.lib.core.engine.render.text.fonts;

/**
 * An entry of the metafile record parser's object table (StyleCache.getEntries), kept under its
 * object id. No code reads its members yet, so it holds none.
 */
public class FontEntry {
    public FontEntry() {
    }
}
