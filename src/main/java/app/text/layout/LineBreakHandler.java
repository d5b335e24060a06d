/*
 * ParagraphLayout calls breakLine once per line, then reads the line's end from LineState.
 */
package app.text.layout;

public interface LineBreakHandler {
    void breakLine();
}
