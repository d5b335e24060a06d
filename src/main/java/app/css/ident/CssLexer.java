/*
 * Turns the tokens of a TokenBuffer into a TreeNode tree of CSS rules by recursive descent over
 * token indexes. parseTree walks the top level and hands each rule to atRule or qualifiedRule,
 * which share the cursor p and leave it just past the rule they read. Everything below them works
 * on half-open index ranges and returns the next index either directly or through a one-element
 * int array. skipComponent keeps brackets balanced, so commas, semicolons and braces inside blocks
 * and functions never end a range. Nodes either span real tokens (span) or carry their own text at
 * a token's position (imaginary).
 */
package app.css.ident;

import app.text.tree.TreeNode;
import app.token.TokenBuffer;

import java.util.Locale;

/**
 * The style sheet parser. It reads the tokens of a TokenBuffer as CSS Syntax Module Level 3
 * (section 5) consumes rules, declarations and component values, and builds the tree that
 * CssSheetBuilder walks: a nil root whose children are the rules.
 * <ul>
 * <li>style rule: RULESET, children a SELECTOR, then combinator and SELECTOR pairs, a SELECTOR for
 * each comma, then DECLARATIONS. A SELECTOR holds the simple selectors: IDENT, TYPE_SELECTOR
 * ([NAMESPACE_PREFIX] IDENT or STAR), CLASS, HASH, ATTRIB ([NAMESPACE_PREFIX] IDENT [operator
 * value]) and PSEUDO ([COLON] IDENT, or FUNCTION and its arguments).</li>
 * <li>DECLARATIONS: DECLARATION nodes, each [IMPORTANT] IDENT VALUE; a declaration that is not a
 * name, a colon and a value keeps only its first token.</li>
 * <li>VALUE: the component values, white space left out; a FUNCTION holds a VALUE of its
 * arguments.</li>
 * <li>at-rules: CHARSET (text '@charset "name";'), IMPORT (STRING or URL, MEDIA_QUERY...), MEDIA
 * (MEDIA_QUERY..., RULESET...), NAMESPACE ([IDENT] STRING or URL), PAGE ([IDENT] [PSEUDO]
 * DECLARATIONS), FONT_FACE (DECLARATIONS), COUNTER_STYLE (IDENT DECLARATIONS); any other at-rule is
 * an AT_RULE whose text is the whole rule.</li>
 * <li>MEDIA_QUERY: IDENT and MEDIA_FEATURE (IDENT [VALUE]) nodes.</li>
 * </ul>
 * A rule that cannot be read becomes an INVALID node whose text is the rule's text.
 */
public class CssLexer {
    /**
     * Kind of the buffer's end token; every scan that is not bounded by an end index stops only on
     * this kind.
     */
    public static final int EOF = -1;
    public static final int INVALID = 0;
    public static final int AT_KEYWORD = 4;
    public static final int ADJACENT = 5;
    public static final int CDC = 6;
    public static final int CDO = 7;
    public static final int STAR = 8;
    public static final int AT_RULE = 10;
    public static final int ATTRIB = 11;
    public static final int DELIM = 12;
    public static final int LBRACE = 14;
    public static final int RBRACE = 15;
    public static final int LBRACKET = 16;
    public static final int RBRACKET = 17;
    public static final int CHARSET = 18;
    public static final int DESCENDANT = 19;
    public static final int CLASS = 20;
    public static final int LPAREN = 21;
    public static final int COMMA = 22;
    public static final int RPAREN = 23;
    public static final int PREFIXMATCH = 24;
    public static final int COUNTER_STYLE = 25;
    public static final int EQUALS = 28;
    public static final int DECLARATION = 29;
    public static final int CHILD = 30;
    public static final int DIMENSION = 31;
    public static final int TYPE_SELECTOR = 33;
    public static final int SUFFIXMATCH = 34;
    public static final int DASHMATCH = 35;
    public static final int IMPORTANT = 39;
    public static final int FONT_FACE = 41;
    public static final int FUNCTION = 42;
    public static final int HASH = 44;
    public static final int IDENT = 45;
    public static final int IMPORT = 47;
    public static final int SUBSTRINGMATCH = 49;
    public static final int BAD_STRING = 53;
    public static final int BAD_URL = 56;
    public static final int INVALID_CHAR = 57;
    public static final int INTEGER = 63;
    public static final int MEDIA = 67;
    public static final int MEDIA_QUERY = 68;
    public static final int MINUS = 69;
    public static final int MEDIA_FEATURE = 70;
    public static final int NAMESPACE = 74;
    public static final int NAMESPACE_PREFIX = 78;
    public static final int NUMBER = 79;
    public static final int PAGE = 84;
    public static final int PERCENTAGE = 87;
    public static final int PLUS = 88;
    public static final int GENERAL_SIBLING = 89;
    public static final int PSEUDO = 90;
    public static final int RULESET = 97;
    public static final int WS = 98;
    public static final int SELECTOR = 99;
    public static final int SEMICOLON = 100;
    public static final int DECLARATIONS = 101;
    public static final int SLASH = 103;
    public static final int INCLUDES = 104;
    public static final int STRING = 105;
    public static final int URL = 113;
    public static final int VALUE = 116;
    public static final int COLON = 117;

    /**
     * 118 slots so that the largest kind, COLON at 117, can index the array; kinds without a name
     * keep "<unused>".
     */
    private static final String[] TOKEN_NAMES = new String[118];

    static {
        java.util.Arrays.fill(TOKEN_NAMES, "<unused>");
        String[] names = {"INVALID", "AT_KEYWORD", "ADJACENT", "CDC", "CDO", "STAR", "AT_RULE", "ATTRIB", "DELIM", "LBRACE", "RBRACE", "LBRACKET", "RBRACKET", "CHARSET", "DESCENDANT", "CLASS", "LPAREN", "COMMA", "RPAREN", "PREFIXMATCH", "COUNTER_STYLE", "EQUALS", "DECLARATION", "CHILD", "DIMENSION", "TYPE_SELECTOR", "SUFFIXMATCH", "DASHMATCH", "IMPORTANT", "FONT_FACE", "FUNCTION", "HASH", "IDENT", "IMPORT", "SUBSTRINGMATCH", "BAD_STRING", "BAD_URL", "INVALID_CHAR", "INTEGER", "MEDIA", "MEDIA_QUERY", "MINUS", "MEDIA_FEATURE", "NAMESPACE", "NAMESPACE_PREFIX", "NUMBER", "PAGE", "PERCENTAGE", "PLUS", "GENERAL_SIBLING", "PSEUDO", "RULESET", "WS", "SELECTOR", "SEMICOLON", "DECLARATIONS", "SLASH", "INCLUDES", "STRING", "URL", "VALUE", "COLON"};
        int[] types = {INVALID, AT_KEYWORD, ADJACENT, CDC, CDO, STAR, AT_RULE, ATTRIB, DELIM, LBRACE, RBRACE, LBRACKET, RBRACKET, CHARSET, DESCENDANT, CLASS, LPAREN, COMMA, RPAREN, PREFIXMATCH, COUNTER_STYLE, EQUALS, DECLARATION, CHILD, DIMENSION, TYPE_SELECTOR, SUFFIXMATCH, DASHMATCH, IMPORTANT, FONT_FACE, FUNCTION, HASH, IDENT, IMPORT, SUBSTRINGMATCH, BAD_STRING, BAD_URL, INVALID_CHAR, INTEGER, MEDIA, MEDIA_QUERY, MINUS, MEDIA_FEATURE, NAMESPACE, NAMESPACE_PREFIX, NUMBER, PAGE, PERCENTAGE, PLUS, GENERAL_SIBLING, PSEUDO, RULESET, WS, SELECTOR, SEMICOLON, DECLARATIONS, SLASH, INCLUDES, STRING, URL, VALUE, COLON};
        // names and types are parallel arrays, so an entry added to one must go at the same
        // position in the other.
        for (int i = 0; i < types.length; i++) {
            TOKEN_NAMES[types[i]] = names[i];
        }
    }

    private final TokenBuffer tokens;
    private final CharStream stream;
    private int p;

    /**
     * The source stream is taken once; text and span cut substrings from it by token offsets, so
     * the tokens must come from this source.
     */
    public CssLexer(TokenBuffer tokens) {
        this.tokens = tokens;
        this.stream = tokens.getSource();
    }

    /** The name of each node type, indexed by type. */
    public static String[] tokenNames() {
        return TOKEN_NAMES;
    }

    /** Parses the whole style sheet (5.3.3, a list of rules at the top level). */
    public TreeNode parseTree() {
        TreeNode root = new TreeNode();
        // Resetting p means a second call reads the buffer again from its first token.
        p = 0;
        while (true) {
            int kind = kind(p);
            if (kind == EOF) {
                break;
            }
            // White space, CDO and CDC between top-level rules carry nothing and are dropped.
            if (kind == WS || kind == CDO || kind == CDC) {
                p++;
                continue;
            }
            // Each branch moves p at least one token forward, so the loop always reaches EOF.
            TreeNode rule = kind == AT_KEYWORD ? atRule() : qualifiedRule(false);
            if (rule != null) {
                root.addChild(rule);
            }
        }
        return root;
    }

    // ---- tokens

    private CssIdentifier tok(int i) {
        return tokens.get(i);
    }

    private int kind(int i) {
        return tokens.get(i).getKind();
    }

    /**
     * Only a DELIM token whose text is exactly that one character matches; a PLUS token, for
     * instance, never matches isDelim(i, '+').
     */
    private boolean isDelim(int i, char c) {
        CssIdentifier t = tok(i);
        if (t.getKind() == DELIM) {
            String text = t.getText();
            return text != null && text.length() == 1 && text.charAt(0) == c;
        }
        return false;
    }

    /**
     * Null text gives "", so callers can lowercase and compare without a null check.
     */
    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /** The index after the component value at i: a whole block or function, else one token. */
    private int skipComponent(int i) {
        // An EOF at i returns i itself, so callers never step past the end.
        int kind = kind(i);
        if (kind == EOF) {
            return i;
        }
        int close;
        if (kind == LBRACE) {
            close = RBRACE;
        } else if (kind == LBRACKET) {
            close = RBRACKET;
        } else if (kind == LPAREN || kind == FUNCTION) {
            close = RPAREN;
        } else {
            return i + 1;
        }
        // Blocks and functions are skipped whole by recursing on each inner component, so nested
        // brackets stay balanced. Example: LPAREN at 3, IDENT 4, LBRACKET 5, IDENT 6, RBRACKET 7,
        // RPAREN 8 gives 9. A closer of another kind inside, such as the ] in (a]), is passed over
        // as one token, and an unclosed block returns the EOF index, not one past it.
        i++;
        while (kind(i) != EOF && kind(i) != close) {
            i = skipComponent(i);
        }
        return kind(i) == EOF ? i : i + 1;
    }

    /**
     * Stops at end even if the white space goes on, so a range bound is never crossed.
     */
    private int skipWs(int i, int end) {
        while (i < end && kind(i) == WS) {
            i++;
        }
        return i;
    }

    /** The last index before end that is not white space, or start - 1. */
    private int trimEnd(int start, int end) {
        // An all-white-space range gives start - 1, which callers test with last >= start.
        int i = end - 1;
        while (i >= start && kind(i) == WS) {
            i--;
        }
        return i;
    }

    /** The input from the start of token first to the end of token last. */
    private String text(int first, int last) {
        // last before first, as trimEnd gives for an all-white-space range, yields the empty
        // string. Otherwise the text runs from the start offset of first to the end offset of
        // last, so everything lying between the tokens is kept.
        if (last < first) {
            return "";
        }
        return stream.substring(tok(first).getStart(), tok(last).getEnd());
    }

    // ---- nodes

    private static TreeNode node(CssIdentifier token) {
        return new TreeNode(token);
    }

    /** A node of the given kind whose token spans the tokens first to last. */
    private TreeNode span(int kind, int first, int last) {
        CssIdentifier at = tok(first);
        // Math.max keeps the node at least one token long when last is before first; the line,
        // column, token index and location all come from the first token.
        CssIdentifier token = new CssIdentifier(stream, kind, at.getStart(), tok(Math.max(first, last)).getEnd(), at.getLine());
        token.setColumn(at.getColumn());
        token.setTokenIndex(at.getTokenIndex());
        token.setLocation(at.getLocation());
        return node(token);
    }

    /** A node of the given kind with its own text, placed at the token at. */
    private TreeNode imaginary(int kind, int at, String text) {
        CssIdentifier from = tok(at);
        // This token covers no input of its own: its text is set here and its position is copied
        // from the token at.
        CssIdentifier token = new CssIdentifier(kind, from.getLocation(), from.getLine(), from.getColumn());
        token.setText(text);
        token.setTokenIndex(from.getTokenIndex());
        return node(token);
    }

    private TreeNode invalid(int first, int last) {
        return span(INVALID, first, last);
    }

    // ---- rules

    /** 5.4.2: an at-rule; p is at its at-keyword and ends after it. */
    private TreeNode atRule() {
        int start = p;
        CssIdentifier keyword = tok(start);
        // The keyword text is lowercased and its first character, the at sign, dropped, so @MEDIA
        // and @media both match "media".
        String name = lower(keyword.getText()).substring(1);
        int i = start + 1;
        // The prelude runs to the first top-level semicolon, brace, closing brace or EOF; blocks
        // and functions inside it are skipped whole.
        while (kind(i) != SEMICOLON && kind(i) != LBRACE && kind(i) != EOF && kind(i) != RBRACE) {
            i = skipComponent(i);
        }
        int preludeEnd = i;
        int blockStart = -1;
        int blockEnd = -1;
        int last;
        // Three endings. A block leaves p after the block and last on its closing brace, or on the
        // final real token when the block is unclosed. A semicolon is consumed and becomes last. A
        // stray } or EOF ends the rule before it, and the } is consumed.
        if (kind(i) == LBRACE) {
            blockStart = i;
            blockEnd = skipComponent(i);
            p = blockEnd;
            last = blockEnd - 1;
        } else if (kind(i) == SEMICOLON) {
            p = i + 1;
            last = i;
        } else {
            p = kind(i) == RBRACE ? i + 1 : i;
            last = i - 1;
        }
        // Unknown names, a @charset that fails its exact form and every case that breaks out of
        // the switch become an AT_RULE spanning the whole rule.
        switch (name) {
            case "charset": {
                String text = text(start, last);
                // Only the exact form with one space, double quotes, a semicolon and no block
                // counts, e.g. @charset "utf-8"; — a form with single quotes becomes an AT_RULE.
                if (blockStart == -1 && text.matches("@charset \"[^\"]*\";")) {
                    return span(CHARSET, start, last);
                }
                break;
            }
            case "import": {
                // An @import with a block becomes one INVALID node for the whole rule.
                if (blockStart != -1) {
                    return invalid(start, last);
                }
                TreeNode rule = imaginary(IMPORT, start, keyword.getText());
                int j = skipWs(start + 1, preludeEnd);
                int next = j < preludeEnd ? urlOrString(j, preludeEnd, rule) : -1;
                // Without a leading string or url the IMPORT node is still returned, holding one
                // INVALID child with the whole rule's text.
                if (next == -1) {
                    rule.addChild(invalid(start, last));
                    return rule;
                }
                // Whatever follows the string or url is read as media queries, e.g. @import
                // "a.css" screen gives IMPORT holding the STRING and then MEDIA_QUERY(screen).
                mediaQueryList(next, preludeEnd, rule);
                return rule;
            }
            case "media": {
                TreeNode rule = imaginary(MEDIA, start, keyword.getText());
                mediaQueryList(start + 1, preludeEnd, rule);
                if (blockStart != -1) {
                    int j = blockStart + 1;
                    // end is the index of the closing brace, or the EOF index when the block is
                    // unclosed; nested rules are bounded by it, so they stop at the media block's
                    // }.
                    int end = blockEnd - 1;
                    if (kind(end) != RBRACE) {
                        end = blockEnd;
                    }
                    // The nested atRule and qualifiedRule calls move p, so it is saved and
                    // restored to stay just past the block as set above.
                    int saved = p;
                    p = j;
                    while (p < end) {
                        int kind = kind(p);
                        // Semicolons are skipped along with white space, CDO and CDC, so none of
                        // them starts a nested rule.
                        if (kind == WS || kind == SEMICOLON || kind == CDO || kind == CDC) {
                            p++;
                            continue;
                        }
                        TreeNode child = kind == AT_KEYWORD ? atRule() : qualifiedRule(true, end);
                        if (child != null) {
                            rule.addChild(child);
                        }
                    }
                    p = saved;
                }
                return rule;
            }
            case "namespace": {
                if (blockStart != -1) {
                    return invalid(start, last);
                }
                TreeNode rule = imaginary(NAMESPACE, start, keyword.getText());
                int j = skipWs(start + 1, preludeEnd);
                // An optional IDENT before the string or url is the prefix, e.g. @namespace svg
                // "x" gives NAMESPACE(IDENT svg, STRING).
                if (j < preludeEnd && kind(j) == IDENT) {
                    rule.addChild(node(tok(j)));
                    j = skipWs(j + 1, preludeEnd);
                }
                if (j >= preludeEnd || urlOrString(j, preludeEnd, rule) == -1) {
                    return invalid(start, last);
                }
                return rule;
            }
            case "page": {
                // @page needs a block; without one the whole rule is INVALID.
                if (blockStart == -1) {
                    return invalid(start, last);
                }
                TreeNode rule = imaginary(PAGE, start, keyword.getText());
                int j = skipWs(start + 1, preludeEnd);
                if (j < preludeEnd && kind(j) == IDENT) {
                    rule.addChild(node(tok(j)));
                    j++;
                }
                // Each pseudo page is a COLON directly followed by an IDENT and becomes
                // PSEUDO(":") holding that IDENT. White space is not skipped after the page name
                // or between pairs, so white space there ends the loop and the pseudo pages after
                // it are left out.
                while (j < preludeEnd && kind(j) == COLON && kind(j + 1) == IDENT) {
                    TreeNode pseudo = imaginary(PSEUDO, j, ":");
                    pseudo.addChild(node(tok(j + 1)));
                    rule.addChild(pseudo);
                    j += 2;
                }
                rule.addChild(declarations(blockStart, blockEnd));
                return rule;
            }
            case "font-face": {
                TreeNode rule = imaginary(FONT_FACE, start, keyword.getText());
                // Without a block the FONT_FACE node has no children.
                if (blockStart != -1) {
                    rule.addChild(declarations(blockStart, blockEnd));
                }
                return rule;
            }
            case "counter-style": {
                int j = skipWs(start + 1, preludeEnd);
                // @counter-style needs both a name IDENT and a block; missing either gives
                // INVALID.
                if (blockStart == -1 || j >= preludeEnd || kind(j) != IDENT) {
                    return invalid(start, last);
                }
                TreeNode rule = imaginary(COUNTER_STYLE, start, keyword.getText());
                rule.addChild(node(tok(j)));
                rule.addChild(declarations(blockStart, blockEnd));
                return rule;
            }
            default:
                break;
        }
        return span(AT_RULE, start, last);
    }

    /**
     * A STRING, a URL, or url( with a string as a URL node, added to parent. Returns the index
     * after it, or -1 when there is none at i.
     */
    private int urlOrString(int i, int end, TreeNode parent) {
        int kind = kind(i);
        // A STRING or an unquoted URL token is added unchanged.
        if (kind == STRING || kind == URL) {
            parent.addChild(node(tok(i)));
            return i + 1;
        }
        // url( holding one string, with white space allowed around it and then a closing paren,
        // becomes a URL node spanning from url( through the ).
        if (kind == FUNCTION && "url(".equals(lower(tok(i).getText()))) {
            int after = skipComponent(i);
            int j = skipWs(i + 1, after);
            if (kind(j) == STRING && kind(skipWs(j + 1, after)) == RPAREN) {
                parent.addChild(span(URL, i, after - 1));
                return after;
            }
        }
        return -1;
    }

    /** Media queries separated by commas, from start to end, each a MEDIA_QUERY of parent. */
    private void mediaQueryList(int start, int end, TreeNode parent) {
        // Queries are split at top-level commas only, because commas inside parentheses are
        // skipped with their component. Empty queries are dropped, so "screen,,print" gives two
        // MEDIA_QUERY nodes.
        int i = start;
        while (i < end) {
            int queryStart = skipWs(i, end);
            int j = queryStart;
            while (j < end && kind(j) != COMMA) {
                j = skipComponent(j);
            }
            int queryLast = trimEnd(queryStart, j);
            if (queryLast >= queryStart) {
                TreeNode query = span(MEDIA_QUERY, queryStart, queryLast);
                int k = queryStart;
                while (k <= queryLast) {
                    int kind = kind(k);
                    int after = skipComponent(k);
                    // Inside a query IDENTs are kept, parenthesised parts become MEDIA_FEATURE
                    // nodes, white space is dropped and any other component becomes an INVALID
                    // node of its own.
                    if (kind == IDENT) {
                        query.addChild(node(tok(k)));
                    } else if (kind == LPAREN) {
                        query.addChild(mediaFeature(k, after));
                    } else if (kind != WS) {
                        query.addChild(invalid(k, after - 1));
                    }
                    k = after;
                }
                parent.addChild(query);
            }
            // j is at the comma or at end, and j + 1 steps over the comma.
            i = j + 1;
        }
    }

    /** A parenthesised media feature: IDENT, and a VALUE after a colon. */
    private TreeNode mediaFeature(int open, int after) {
        // Example: (min-width: 600px) gives MEDIA_FEATURE(IDENT min-width, VALUE(600px)), and
        // (min-width) gives just the IDENT. A missing name, or a token other than a colon after
        // it, returns an INVALID node in place of the feature.
        TreeNode feature = span(MEDIA_FEATURE, open, after - 1);
        int end = kind(after - 1) == RPAREN ? after - 1 : after;
        int j = skipWs(open + 1, end);
        if (j >= end || kind(j) != IDENT) {
            return invalid(open, after - 1);
        }
        feature.addChild(node(tok(j)));
        j = skipWs(j + 1, end);
        if (j < end) {
            if (kind(j) != COLON) {
                return invalid(open, after - 1);
            }
            feature.addChild(value(j + 1, end, j));
        }
        return feature;
    }

    private TreeNode qualifiedRule(boolean nested) {
        // Without an end bound the prelude scan stops only at a brace or EOF.
        return qualifiedRule(nested, Integer.MAX_VALUE);
    }

    /**
     * 5.4.3: a qualified rule, read as a style rule; p is at its first token and ends after its
     * block. A rule without a block is an INVALID node; nested rules stop at end.
     */
    private TreeNode qualifiedRule(boolean nested, int end) {
        int start = p;
        int i = start;
        while (i < end && kind(i) != LBRACE && kind(i) != EOF) {
            i = skipComponent(i);
        }
        // With no block before end or EOF, p stops there and never goes past end, and the prelude
        // up to its last non-white-space token becomes INVALID; a prelude of only white space
        // gives null.
        if (i >= end || kind(i) != LBRACE) {
            p = Math.min(i, end);
            int last = trimEnd(start, p);
            return last >= start ? invalid(start, last) : null;
        }
        int blockEnd = skipComponent(i);
        p = blockEnd;
        // preludeLast trims the white space before the brace, so the RULESET text is the selector
        // text alone, e.g. "a > b" for "a > b {".
        int preludeLast = trimEnd(start, i);
        TreeNode rule = imaginary(RULESET, start, text(start, preludeLast));
        // selectorList may have added children before it fails, so a fresh RULESET is built with
        // one INVALID child. An empty prelude such as "{ x: y }" has preludeLast = start - 1, and
        // Math.max makes that INVALID span the brace itself.
        if (!selectorList(start, i, rule)) {
            rule = imaginary(RULESET, start, text(start, preludeLast));
            rule.addChild(invalid(start, Math.max(start, preludeLast)));
        }
        // The declarations are read whether or not the selector list was valid.
        rule.addChild(declarations(i, blockEnd));
        return rule;
    }

    // ---- selectors

    /** A selector list from start to end as RULESET children; false when it is not valid. */
    private boolean selectorList(int start, int end, TreeNode rule) {
        // The output is flat: SELECTOR nodes, a combinator node between each related pair and
        // nothing for the commas. Example: "a > b, c" gives SELECTOR(a), CHILD(">"), SELECTOR(b),
        // SELECTOR(c).
        int i = skipWs(start, end);
        int[] next = new int[1];
        TreeNode compound = compound(i, end, next);
        if (compound == null) {
            return false;
        }
        rule.addChild(compound);
        i = next[0];
        while (true) {
            int j = skipWs(i, end);
            // space records whether white space came before the next token; it matters only when
            // no explicit combinator follows.
            boolean space = j > i;
            if (j >= end) {
                return true;
            }
            int combinator;
            if (kind(j) == COMMA) {
                j = skipWs(j + 1, end);
                compound = compound(j, end, next);
                if (compound == null) {
                    return false;
                }
                rule.addChild(compound);
                i = next[0];
                continue;
            } else if (isDelim(j, '>')) {
                combinator = CHILD;
            } else if (kind(j) == PLUS) {
                combinator = ADJACENT;
            } else if (isDelim(j, '~')) {
                combinator = GENERAL_SIBLING;
            } else if (space) {
                combinator = DESCENDANT;
                j = i;
            } else {
                return false;
            }
            // The combinator node is added only after the compound that follows it parses, so a
            // dangling combinator as in "a >" makes the whole list invalid.
            TreeNode combinatorNode = imaginary(combinator, j, combinator == DESCENDANT ? " " : tok(j).getText());
            if (combinator != DESCENDANT) {
                j++;
            }
            j = skipWs(j, end);
            compound = compound(j, end, next);
            if (compound == null) {
                return false;
            }
            rule.addChild(combinatorNode);
            rule.addChild(compound);
            i = next[0];
        }
    }

    /** A compound selector at i as a SELECTOR node; null when there is none. */
    private TreeNode compound(int i, int end, int[] next) {
        if (i >= end) {
            return null;
        }
        // Created with null text; the text is set once the last simple selector is known.
        TreeNode compound = imaginary(SELECTOR, i, null);
        int first = i;
        int[] after = new int[1];
        TreeNode type = typeSelector(i, end, after);
        if (type != null) {
            compound.addChild(type);
            i = after[0];
        }
        // At most one type selector comes first, then any number of subclass selectors; the first
        // token that is neither ends the compound.
        while (i < end) {
            TreeNode simple = subclassSelector(i, end, after);
            if (simple == null) {
                break;
            }
            compound.addChild(simple);
            i = after[0];
        }
        // Nothing matched at i, e.g. a stray ] or ), so null tells selectorList that the list is
        // invalid.
        if (compound.childCount() == 0) {
            return null;
        }
        ((CssIdentifier) compound.getToken()).setText(text(first, i - 1));
        next[0] = i;
        return compound;
    }

    /** A type or universal selector with its namespace prefix, or null. */
    private TreeNode typeSelector(int i, int end, int[] after) {
        int kind = kind(i);
        boolean name = kind == IDENT || kind == STAR;
        // ns|name, where ns and name are each an IDENT or *, gives
        // TYPE_SELECTOR(NAMESPACE_PREFIX(ns), name). The three tokens must be adjacent.
        if (name && i + 2 < end + 1 && isDelim(i + 1, '|') && i + 2 < end && (kind(i + 2) == IDENT || kind(i + 2) == STAR)) {
            TreeNode type = span(TYPE_SELECTOR, i, i + 2);
            TreeNode prefix = span(NAMESPACE_PREFIX, i, i + 1);
            prefix.addChild(node(tok(i)));
            type.addChild(prefix);
            type.addChild(node(tok(i + 2)));
            after[0] = i + 3;
            return type;
        }
        // |name gives a NAMESPACE_PREFIX spanning only the bar and holding no child.
        if (isDelim(i, '|') && i + 1 < end && (kind(i + 1) == IDENT || kind(i + 1) == STAR)) {
            TreeNode type = span(TYPE_SELECTOR, i, i + 1);
            type.addChild(span(NAMESPACE_PREFIX, i, i));
            type.addChild(node(tok(i + 1)));
            after[0] = i + 2;
            return type;
        }
        // A bare IDENT is returned as the IDENT node itself, not wrapped, while a bare * is
        // wrapped in TYPE_SELECTOR.
        if (kind == IDENT) {
            after[0] = i + 1;
            return node(tok(i));
        }
        if (kind == STAR) {
            TreeNode type = span(TYPE_SELECTOR, i, i);
            type.addChild(node(tok(i)));
            after[0] = i + 1;
            return type;
        }
        return null;
    }

    /** A class, id, attribute or pseudo selector, or null. */
    private TreeNode subclassSelector(int i, int end, int[] after) {
        int kind = kind(i);
        // An id selector is the HASH token unchanged; a class is '.' directly followed by an
        // IDENT, spanned as one CLASS node.
        if (kind == HASH) {
            after[0] = i + 1;
            return node(tok(i));
        }
        if (isDelim(i, '.') && i + 1 < end && kind(i + 1) == IDENT) {
            after[0] = i + 2;
            return span(CLASS, i, i + 1);
        }
        if (kind == LBRACKET) {
            // after is set past the ] even when attribute returns null; the null then ends the
            // compound at the bracket, and selectorList rejects the rule.
            int close = skipComponent(i);
            after[0] = close;
            return attribute(i, close);
        }
        if (kind == COLON) {
            return pseudo(i, end, after);
        }
        return null;
    }

    /** [ [prefix|]name [operator value [modifier]] ] as an ATTRIB node, or null. */
    private TreeNode attribute(int open, int after) {
        // end excludes the ] when present. Example: for the tokens [ lang | = "en" ], the | is
        // followed by = rather than an IDENT, so there is no prefix; lang is the name, | followed
        // by = gives DASHMATCH spanning both tokens, and the STRING is the value.
        int end = kind(after - 1) == RBRACKET ? after - 1 : after;
        TreeNode attribute = span(ATTRIB, open, after - 1);
        int j = skipWs(open + 1, end);
        if (j + 2 < end + 1 && (kind(j) == IDENT || kind(j) == STAR) && isDelim(j + 1, '|') && j + 2 < end && kind(j + 2) == IDENT) {
            TreeNode prefix = span(NAMESPACE_PREFIX, j, j + 1);
            prefix.addChild(node(tok(j)));
            attribute.addChild(prefix);
            j += 2;
        } else if (isDelim(j, '|') && j + 1 < end && kind(j + 1) == IDENT) {
            attribute.addChild(span(NAMESPACE_PREFIX, j, j));
            j++;
        }
        if (j >= end || kind(j) != IDENT) {
            return null;
        }
        attribute.addChild(node(tok(j)));
        j = skipWs(j + 1, end);
        if (j >= end) {
            return attribute;
        }
        int operator;
        // operatorLast defaults to the second token of a two-token operator; a lone = is one
        // token.
        int operatorLast = j + 1;
        if (kind(j) == EQUALS) {
            operator = EQUALS;
            operatorLast = j;
        } else if (kind(j + 1) != EQUALS || j + 1 >= end) {
            return null;
        } else if (isDelim(j, '~')) {
            operator = INCLUDES;
        } else if (isDelim(j, '|')) {
            operator = DASHMATCH;
        } else if (isDelim(j, '^')) {
            operator = PREFIXMATCH;
        } else if (isDelim(j, '$')) {
            operator = SUFFIXMATCH;
        } else if (kind(j) == STAR) {
            operator = SUBSTRINGMATCH;
        } else {
            return null;
        }
        attribute.addChild(span(operator, j, operatorLast));
        j = skipWs(operatorLast + 1, end);
        // The value must be an IDENT or a STRING; any other kind of token, such as a number, gives
        // null.
        if (j >= end || (kind(j) != IDENT && kind(j) != STRING)) {
            return null;
        }
        attribute.addChild(node(tok(j)));
        j = skipWs(j + 1, end);
        // an "i" or "s" modifier is read and not kept
        if (j < end && kind(j) == IDENT) {
            j = skipWs(j + 1, end);
        }
        // Any token still left before the ] makes the whole attribute selector fail.
        return j >= end ? attribute : null;
    }

    /** :name, ::name, :name(arguments) as a PSEUDO node, or null. */
    private TreeNode pseudo(int colon, int end, int[] after) {
        int j = colon + 1;
        // For ::name the second COLON token is added as the first child, ahead of the name.
        boolean pseudoElement = j < end && kind(j) == COLON;
        if (pseudoElement) {
            j++;
        }
        if (j >= end || (kind(j) != IDENT && kind(j) != FUNCTION)) {
            return null;
        }
        TreeNode pseudo = imaginary(PSEUDO, colon, pseudoElement ? "::" : ":");
        if (pseudoElement) {
            pseudo.addChild(node(tok(colon + 1)));
        }
        pseudo.addChild(node(tok(j)));
        // A plain name ends right after its IDENT; a function reads up to its closing paren.
        if (kind(j) == IDENT) {
            after[0] = j + 1;
            return pseudo;
        }
        int close = skipComponent(j);
        int argumentsEnd = kind(close - 1) == RPAREN ? close - 1 : close;
        after[0] = close;
        // :not( takes one compound selector. Its arguments must be used up by a type selector and
        // subclass selectors, and the FUNCTION child alone (childCount 1) gives null. Example:
        // :not(.a) gives PSEUDO holding the FUNCTION and CLASS, while :not(a b) gives null because
        // b is left over.
        if ("not(".equals(lower(tok(j).getText()))) {
            int k = skipWs(j + 1, argumentsEnd);
            int[] next = new int[1];
            TreeNode type = typeSelector(k, argumentsEnd, next);
            if (type != null) {
                pseudo.addChild(type);
                k = next[0];
            }
            while (k < argumentsEnd) {
                TreeNode simple = subclassSelector(k, argumentsEnd, next);
                if (simple == null) {
                    break;
                }
                pseudo.addChild(simple);
                k = next[0];
            }
            k = skipWs(k, argumentsEnd);
            return k < argumentsEnd || pseudo.childCount() == 1 ? null : pseudo;
        }
        // Other functions keep each non-white-space token of their arguments as a direct child in
        // order; nested brackets are not grouped.
        for (int k = j + 1; k < argumentsEnd; k++) {
            if (kind(k) != WS) {
                pseudo.addChild(node(tok(k)));
            }
        }
        return pseudo;
    }

    // ---- declarations

    /** 5.4.5: the declarations of the block from the brace at open to after, as DECLARATIONS. */
    private TreeNode declarations(int open, int after) {
        TreeNode block = imaginary(DECLARATIONS, open, "{");
        // end drops the closing } when there is one; for an unclosed block the range runs to the
        // EOF index.
        int end = kind(after - 1) == RBRACE && after - 1 > open ? after - 1 : after;
        int i = open + 1;
        while (i < end) {
            int kind = kind(i);
            if (kind == WS || kind == SEMICOLON) {
                i++;
                continue;
            }
            int j = i;
            if (kind == AT_KEYWORD) {
                // an at-rule in a declaration list is not kept
                while (j < end && kind(j) != SEMICOLON && kind(j) != LBRACE) {
                    j = skipComponent(j);
                }
                // An at-rule ends at its semicolon or after its block, so the declarations of a
                // nested block are not read into this one.
                i = j < end && kind(j) == LBRACE ? skipComponent(j) : j + 1;
                continue;
            }
            // A declaration runs to the next top-level semicolon; semicolons inside blocks or
            // functions do not split it.
            while (j < end && kind(j) != SEMICOLON) {
                j = skipComponent(j);
            }
            block.addChild(declaration(i, j));
            // j + 1 steps past the semicolon, or past end when the last declaration has none.
            i = j + 1;
        }
        return block;
    }

    /** name : value [! important] from start to end as a DECLARATION. */
    private TreeNode declaration(int start, int end) {
        // The text is the whole declaration with trailing white space trimmed. Without the shape
        // name, optional white space, colon, only the first token is kept, whatever its kind.
        TreeNode declaration = imaginary(DECLARATION, start, text(start, trimEnd(start, end)));
        int colon = skipWs(start + 1, end);
        if (kind(start) != IDENT || colon >= end || kind(colon) != COLON) {
            declaration.addChild(node(tok(start)));
            return declaration;
        }
        // valueEnd is one past the last non-white-space token of the value.
        int valueEnd = trimEnd(colon + 1, end) + 1;
        TreeNode important = null;
        int last = valueEnd - 1;
        // !important is found from the end: the last token is an IDENT with a ! DELIM before it,
        // white space allowed between them. It becomes IMPORTANT("!") holding that IDENT, and the
        // value is cut before the !. Example: color: red !important gives IMPORTANT(important),
        // IDENT color, VALUE(red).
        if (last > colon && kind(last) == IDENT) {
            int bang = trimEnd(colon + 1, last);
            if (bang > colon && isDelim(bang, '!')) {
                important = imaginary(IMPORTANT, bang, "!");
                important.addChild(node(tok(last)));
                valueEnd = trimEnd(colon + 1, bang) + 1;
            }
        }
        // An empty value, as in "color:" or "color: !important", keeps only the name, and the
        // important part is dropped.
        if (skipWs(colon + 1, valueEnd) >= valueEnd) {
            declaration.addChild(node(tok(start)));
            return declaration;
        }
        TreeNode value = value(colon + 1, valueEnd, colon);
        if (!isTermList(value)) {
            // a value with a part no term stands for is an invalid declaration, dropped alone
            declaration.addChild(node(tok(start)));
            return declaration;
        }
        if (important != null) {
            declaration.addChild(important);
        }
        declaration.addChild(node(tok(start)));
        declaration.addChild(value);
        return declaration;
    }

    /**
     * True when every part of the VALUE is one CssSheetBuilder makes a term of: a word, a number,
     * a string, a url, a colour of three or six hex digits, a comma, "+", "-", "/" or a function
     * of such parts.
     */
    private static boolean isTermList(TreeNode value) {
        // getErrorType is read as the part's kind. A colour passes only as # plus 3 or 6 hex
        // digits, so #fff and #a0b1c2 pass while #ffff and #ggg fail. An INVALID part, such as the
        // one value makes for a stray !, fails through default.
        for (int i = 0; i < value.childCount(); i++) {
            TreeNode part = (TreeNode) value.childAt(i);
            switch (part.getErrorType()) {
                case IDENT:
                case INTEGER:
                case NUMBER:
                case PERCENTAGE:
                case DIMENSION:
                case STRING:
                case URL:
                case COMMA:
                case PLUS:
                case MINUS:
                case SLASH:
                    break;
                case HASH: {
                    String text = part.getText();
                    if (text.length() != 4 && text.length() != 7) {
                        return false;
                    }
                    for (int k = 1; k < text.length(); k++) {
                        if (!CssEscapes.isHexDigit(text.charAt(k))) {
                            return false;
                        }
                    }
                    break;
                }
                case FUNCTION:
                    // A function with no arguments has no child and passes; otherwise its VALUE
                    // child is checked the same way.
                    if (part.childCount() != 0 && !isTermList((TreeNode) part.childAt(0))) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /** The component values from start to end, white space left out, as a VALUE node. */
    private TreeNode value(int start, int end, int at) {
        int first = skipWs(start, end);
        int last = trimEnd(start, end);
        // The VALUE is placed at its first non-white-space token, or at at (the colon or function
        // token) when the range is empty, and its text is the trimmed range.
        TreeNode value = imaginary(VALUE, first < end ? first : at, text(first, last));
        int i = first;
        while (i < end) {
            int kind = kind(i);
            int after = skipComponent(i);
            if (kind == WS) {
                i++;
                continue;
            }
            if (kind == FUNCTION) {
                int argumentsEnd = kind(after - 1) == RPAREN ? after - 1 : after;
                // url( holding just one string becomes a single URL node, matching urlOrString;
                // any other url( stays a FUNCTION node.
                if ("url(".equals(lower(tok(i).getText()))) {
                    int j = skipWs(i + 1, argumentsEnd);
                    if (j < argumentsEnd && kind(j) == STRING && skipWs(j + 1, argumentsEnd) >= argumentsEnd) {
                        value.addChild(span(URL, i, after - 1));
                        i = after;
                        continue;
                    }
                }
                TreeNode function = node(tok(i));
                // Other functions get a nested VALUE of their arguments only when these hold more
                // than white space, so rgb(0, 0, 0) gives a FUNCTION holding a VALUE of the
                // numbers and commas.
                if (skipWs(i + 1, argumentsEnd) < argumentsEnd) {
                    function.addChild(value(i + 1, argumentsEnd, i));
                }
                value.addChild(function);
            } else if (kind == DELIM && isDelim(i, '!')) {
                value.addChild(invalid(i, i));
            } else {
                // Any other token is kept unchanged. For ( or [ only the opening token becomes a
                // node, because after jumps over the whole block, and isTermList then rejects that
                // node.
                value.addChild(node(tok(i)));
            }
            i = after;
        }
        return value;
    }
}
