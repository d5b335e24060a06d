/*
 * Top-level stylesheet that holds the ordered rule list, its own media query list, and a source
 * reader with a lexer source built on it. init attaches the parse context and parser node, and
 * until it is called getContext returns null. The href, parent sheet and owner rule are plain
 * setters. The sheet's text is its rules' texts joined by ', '.
 */
package app.style.css;

import app.css.values.MediaListSource;
import app.css.values.OffsetSource;
import app.css.values.SpecProvider;
import app.css.values.TextKind;
import a.a.a.x5.b.a.dom.Node2;
import app.schema.validate.Source;
import app.schema.validate.SourceReader;

public class Stylesheet implements SpecProvider {

    private MediaList rules;
    private Node2 parser;
    private ParseContext context;
    private SpecProvider parentSheet;
    private String href;
    private TextKind ownerRule;
    private MediaListSource mediaList;
    private SourceReader reader;
    private Source source;
    private int options;

    /**
     * The no-argument form uses options 0.
     */
    public Stylesheet() {
        this(0);
    }

    public Stylesheet(int options) {
        this.rules = new MediaList(this);
        this.mediaList = new MediaQueryList();
        this.reader = new SourceReader();
        // The Source is built on this sheet's own reader and is what getLexerState returns.
        this.source = new Source(this.reader);
        this.options = options;
    }

    public void init(ParseContext context, Node2 parser) {
        this.context = context;
        this.parser = parser;
    }

    @Override
    public OffsetSource getSpec() {
        return this.rules;
    }

    public void setOwnerRule(TextKind value) {
        this.ownerRule = value;
    }

    public void setParentSheet(SpecProvider value) {
        this.parentSheet = value;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public ParseContext getContext() {
        return this.context;
    }

    public Source getLexerState() {
        return this.source;
    }

    @Override
    public String toString() {
        return this.rules.toString();
    }
}
