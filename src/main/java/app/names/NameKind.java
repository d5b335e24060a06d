package app.names;

/**
 * The kinds of names NameNormalizer knows how to bring to their standard spelling.
 */
public enum NameKind {
    /** CSS property and pseudo-class names, which may carry a vendor prefix (CSS 2.1, 4.1.2.2). */
    CSS
}
