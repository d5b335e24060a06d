/*
 * Keeps the sheet being built and two cursors, media for the open @media rule and current for the
 * open rule, and moves them on each parser callback. begin closes a rule left open, creates the
 * next one through the parser's RuleFactory, appends it to the @media rule or the sheet and makes
 * it current. endRule steps back from a nested rule to its @media rule, and from there to sheet
 * level. Declarations go into the current rule's block by lower-cased property index.
 */
package app.css.value;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.dom.Node2;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.IndexedList;
import app.css.values.SpecProvider;
import app.css.values.StringSetter;
import app.css.values.TextKind;
import app.style.css.CounterStyleRule;
import app.style.css.Declarations;
import app.style.css.FontFaceRule;
import app.style.css.ImportRule;
import app.style.css.MediaList;
import app.style.css.MediaRule;
import app.style.css.PageRule;
import app.style.css.ParseContext;
import app.style.css.RuleFactory;
import app.style.css.StyleRule;
import app.style.css.Stylesheet;
import css.color.parse.ShorthandParser;
import css.color.parse.ValueParserBase;
import css.mediaquery.MediaCondition;
import css.selector.pseudo.AbstractSelector;
import css.selector.pseudo.SelectorText;

import java.util.HashMap;
import java.util.Map;

/**
 * The tree handler CssSheetBuilder hands the rules of a sheet to: it builds the Stylesheet, each
 * rule made by the builder's RuleFactory and added to the sheet, or to the @media rule it is
 * nested in. A rule stays current until endRule; a rule left open by an error is closed when the
 * next one begins. Declarations are parsed by the ParseContext's value parsers; one that cannot be
 * parsed is reported to the context's listener and left out, as CSS drops an invalid declaration.
 */
public class StyleSheetHandler implements PropertyHandler {
    /**
     * Asked for its RuleFactory again at every rule, so it must not be null.
     */
    private final CssSource parser;
    /**
     * Supplies the property indexes, the value parsers and the formatter for errors, and is handed
     * to every new Stylesheet.
     */
    private final ParseContext context;
    private final Node2 resolver;
    private Stylesheet sheet;
    private MediaRule media;
    private TextKind current;
    private final Map<String, String> namespaces = new HashMap<>();

    public StyleSheetHandler(CssSource parser, ParseContext context, Node2 resolver) {
        this.parser = parser;
        this.context = context;
        this.resolver = resolver;
        // Built here as well, so getSheet never returns null, even when startSpec is never called.
        this.sheet = newSheet();
    }

    private Stylesheet newSheet() {
        Stylesheet result = new Stylesheet();
        result.init(context, resolver);
        return result;
    }

    public SpecProvider getSheet() {
        return sheet;
    }

    /** The rule being built, or null between rules. */
    public TextKind getCurrentRule() {
        return current;
    }

    /** The namespace URI declared for the prefix by @namespace, or null. */
    public String getNamespace(String prefix) {
        return namespaces.get(prefix);
    }

    private RuleFactory factory() {
        RuleFactory factory = parser.getFactory();
        // A null factory from the parser falls back to RuleFactory.create().
        return factory != null ? factory : RuleFactory.create();
    }

    /** Makes a rule of the type, adds it where rules go now and makes it current. */
    private TextKind begin(short type) {
        // A rule still open, for example after an error, is closed first so the new rule is not
        // nested in it; an open @media rule stays open.
        if (current != null && current != media) {
            endRule();
        }
        TextKind rule = factory().createRule(type, sheet, media);
        // Rules are appended in call order, so the container lists them in source order.
        if (media != null) {
            ((MediaList) media.getRules()).add(rule);
        } else {
            ((MediaList) sheet.getSpec()).add(rule);
        }
        current = rule;
        return rule;
    }

    /** Begins the sheet: a new, empty Stylesheet. */
    @Override
    public void startSpec() {
        // The new sheet drops everything the previous parse built; callers that already hold the
        // old sheet keep their reference.
        sheet = newSheet();
        media = null;
        current = null;
        namespaces.clear();
    }

    /** Ends the sheet: every rule still open is closed. */
    @Override
    public void endDeclarations() {
        // Only the cursors are reset; the sheet and namespaces stay available to getSheet and
        // getNamespace.
        current = null;
        media = null;
    }

    /** Adds an @charset rule naming the encoding. */
    @Override
    public void setPrefix(String charset) {
        ((StringSetter) begin((short) 2)).set(charset);
    }

    /** Adds a rule the parser does not know, kept as its text. */
    @Override
    public void addSymbol(String text) {
        begin((short) 0).setText(text);
    }

    /** Begins an @counter-style rule of the given name. */
    @Override
    public void setName(String name) {
        ((CounterStyleRule) begin((short) 11)).setName(name);
    }

    /** Begins an @font-face rule. */
    @Override
    public void startSymbols() {
        begin((short) 5);
    }

    /** Begins an @page rule. */
    @Override
    public void endSymbols() {
        begin((short) 6);
    }

    /** Begins a style rule. */
    @Override
    public void startRule() {
        begin((short) 1);
    }

    /** Adds an @import rule for the address and media queries. */
    @Override
    public void setNamedConditions(String href, IndexedList<MediaCondition> mediaConditions) {
        ImportRule rule = (ImportRule) begin((short) 3);
        rule.setUrl(href);
        addAll(mediaConditions, rule.getMediaQueries());
    }

    /** The sheet the current @import rule loaded. */
    @Override
    public void setSpec(SpecProvider spec) {
        // Ignored unless the current rule is an @import, so this must follow setNamedConditions
        // for that same rule.
        if (current instanceof ImportRule) {
            ((ImportRule) current).setSheet(spec);
            // Only a Stylesheet learns its owner rule and parent sheet; any other SpecProvider is
            // just attached.
            if (spec instanceof Stylesheet) {
                ((Stylesheet) spec).setOwnerRule(current);
                ((Stylesheet) spec).setParentSheet(sheet);
            }
        }
    }

    /** Begins an @media rule for the media queries; the rules until its end go into it. */
    @Override
    public void setConditions(IndexedList<MediaCondition> mediaConditions) {
        if (current != null && current != media) {
            endRule();
        }
        MediaRule rule = (MediaRule) begin((short) 4);
        addAll(mediaConditions, rule.getMediaQueries());
        // Set only after begin, so the new @media rule is appended to its container, an outer
        // @media rule if one is open, before the rules that follow go into it.
        media = rule;
    }

    private static void addAll(IndexedList<MediaCondition> conditions, app.style.css.MediaQueryList target) {
        // A null list leaves the rule with no media queries.
        if (conditions == null) {
            return;
        }
        Enumerator<MediaCondition> it = conditions.enumerator();
        while (it.hasNext()) {
            target.add(it.next());
        }
    }

    /** Declares the namespace URI of a prefix (@namespace); the empty prefix is the default. */
    @Override
    public void setDescriptor(String prefix, String uri) {
        // A null prefix is stored under the empty string, so getNamespace("") finds the default; a
        // repeated prefix replaces the earlier URI.
        namespaces.put(prefix == null ? StringUtils2.EMPTY : prefix, uri);
    }

    /** The selectors of the current style or page rule. */
    @Override
    public void setSelectors(SelectorText[] selectorChain) {
        for (SelectorText selector : selectorChain) {
            // Checked for each selector: if the current rule is neither a style nor a page rule,
            // every selector is dropped, and each one must be an AbstractSelector or the cast
            // fails.
            if (current instanceof StyleRule) {
                ((StyleRule) current).getSelectors().add((AbstractSelector) selector);
            } else if (current instanceof PageRule) {
                ((PageRule) current).getSelectors().add((AbstractSelector) selector);
            }
        }
    }

    /** Ends the current rule; ending an @media rule goes back to the sheet. */
    @Override
    public void endRule() {
        // Example inside @media: when a style rule ends, current becomes the @media rule; the next
        // endRule finds current equal to media and resets both to null.
        if (current != null && current != media) {
            current = media;
        } else {
            current = null;
            media = null;
        }
    }

    @Override
    public void visitDeclaration(String name, Term term, boolean important) {
        // With no open style, @font-face or @page rule there is nowhere to store the declaration,
        // so it is skipped without a report.
        Declarations declarations = declarations();
        if (declarations == null) {
            return;
        }
        // Names are matched lower-cased, so "COLOR" finds the index of "color"; -1 means the
        // context knows no such property.
        String key = StringUtils2.toLowerInvariant(name);
        int index = context.indexOfName(key);
        if (index == -1) {
            report(StringUtils2.formatMessage("Invalid property name '{0}'.", name));
            return;
        }
        try {
            ValueParserBase valueParser = context.itemAt(index);
            // When isImportant holds for the index, the parser is cast to ShorthandParser and
            // writes its results back through this handler, null term included; otherwise a null
            // term stores nothing.
            if (context.isImportant(index)) {
                ((ShorthandParser) valueParser).writeTo(context, this, term, important);
            } else if (term != null) {
                declarations.put(index, valueParser.parseValue(term, context), important);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from a value parser is reported with its message and the
            // declaration is left out, so one bad value does not stop the sheet.
            report(StringUtils2.formatMessage("Invalid value for property '{0}': {1}", name, e.getMessage()));
        }
    }

    private Declarations declarations() {
        // Each rule type keeps its block under a different getter: getDeclarations, getNames or
        // getValues.
        if (current instanceof StyleRule) {
            return (Declarations) ((StyleRule) current).getDeclarations();
        }
        if (current instanceof FontFaceRule) {
            return (Declarations) ((FontFaceRule) current).getNames();
        }
        if (current instanceof PageRule) {
            return (Declarations) ((PageRule) current).getValues();
        }
        return null;
    }

    private void report(String message) {
        // With no context or no formatter, the message is dropped without notice.
        if (context != null && context.getFormatter() != null) {
            context.getFormatter().onError(new CssParseException(message));
        }
    }
}
