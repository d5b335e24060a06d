/*
 * Token that keeps an escape Location beside its text and lazily builds an unescaped copy of that
 * text. getUnescaped first rewrites each hex escape found by escapePattern through
 * HexEscapeReplacer, then strips any backslash still left, and caches the result. The static
 * helpers cast a tree node's token to this type and return that cached form, two of them via
 * substringFrom starting at index 1. toString prints the location between slashes ahead of the
 * base token text.
 */
package app.css.ident;

import app.text.buffer.TextBuilder;
import app.text.regex.FontPatternMatcher;
import app.lib.core.engine.render.text.tokens.CssToken;
import app.text.tree.TreeNode;
import app.text.tree.TreeNodeApi;
import a.a.a.x5.b.a.array.StringUtils2;

public class CssIdentifier extends CssToken {
    /**
     * Matches a backslash, then one to six newline, carriage-return, form-feed or hex characters,
     * then any trailing whitespace, so a space that ends an escape is consumed with it.
     */
    private static final FontPatternMatcher escapePattern = new FontPatternMatcher("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*");
    private String unescaped;
    private CssEscapes.Location location;

    public CssIdentifier(int kind, CssEscapes.Location location) {
        super(kind);
        this.location = new CssEscapes.Location(location);
    }

    public CssIdentifier(int kind, CssEscapes.Location location, int line, int column) {
        super(kind);
        this.location = new CssEscapes.Location(location);
        this.line = line;
        this.column = column;
    }

    public CssIdentifier(CharStream stream, int kind, int start, int end, int line) {
        super(stream, kind, start, end, line);
    }

    public static String unescapedText(TreeNodeApi node) {
        return StringUtils2.substringFrom(((CssIdentifier)((TreeNode)node).getToken()).getUnescaped(), 1);
    }

    public static String unescapedLiteral(TreeNodeApi node) {
        return StringUtils2.substringFrom(((CssIdentifier)((TreeNode)node).getToken()).getUnescaped(), 1);
    }

    public static String rawTextOf(TreeNodeApi node) {
        return ((CssIdentifier)((TreeNode)node).getToken()).getUnescaped();
    }

    public CssIdentifier setLocation(CssEscapes.Location location) {
        this.location = location;
        return this;
    }

    public CssEscapes.Location getLocation() {
        return location;
    }

    public String getUnescaped() {
        final String text;
        // The result is cached only once text exists; while getText() is null, unescaped stays
        // null and the work is retried on later calls.
        if (unescaped == null && getText() != null) {
            text = StringUtils2.indexOfCharFromStart(getText(), '\\') != -1 ? escapePattern.replace(getText(), new HexEscapeReplacer(this)) : getText();
            // Backslashes with no hex match survive the first pass and are dropped here; for
            // example "a\:b" has no match and becomes "a:b".
            unescaped = StringUtils2.indexOfCharFromStart(text, '\\') != -1 ? StringUtils2.replaceString(text, "\\", StringUtils2.EMPTY) : text;
        }

        return unescaped;
    }

    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        builder.appendString("/").appendObject(location).appendString("/").appendString(super.toString());
        return builder.toString();
    }
}
