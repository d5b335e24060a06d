/*
 * Contract for font objects that expose their name list and PostScript name.
 */
package app.font;

public interface FontNames {
    public abstract String[] getNames();
    public abstract String getPostScriptName();
}
