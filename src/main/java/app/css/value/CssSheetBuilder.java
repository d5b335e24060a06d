/*
 * Turns CSS text into a stylesheet by lexing it into a token tree and walking that tree node by
 * node. parse or parseString hands the root to parseTokens, which sends each top-level node to
 * handleToken. handleToken picks a rule kind by the node's type, drives the shared
 * StyleSheetHandler through paired start/set/end calls, and uses buildSelector, buildSelectorList,
 * handleDeclarations and buildAtom to build selectors and value term chains. Errors go to the
 * context's listener as CssParseException, so one bad rule does not stop the others. @import
 * targets are parsed by a nested builder that shares the same context and resolver.
 */
package app.css.value;

import app.style.css.RuleFactory;
import app.parsing.TokenValue;
import app.token.TokenBuffer;
import app.token.ByteReader;
import app.token.StringReader;
import css.selector.pseudo.SelectorFactory;
import css.selector.pseudo.NotPseudo;
import css.selector.pseudo.AbstractSelector;
import css.selector.pseudo.PseudoFactory;
import css.selector.pseudo.CompoundSelector;
import css.selector.pseudo.PseudoText;
import css.selector.pseudo.SelectorText;
import app.text.buffer.TextBuilder;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.nth.NthExpression;
import app.css.values.TextValue;
import app.css.values.BytesValue;
import app.css.values.TextKind;
import app.css.values.OffsetSource;
import app.css.values.PairLookup;
import app.css.values.SpecProvider;
import app.style.css.CounterStyleRule;
import app.style.css.Stylesheet;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.dom.Node2;
import css.mediaquery.MediaCondition;
import app.text.tree.TreeNodeApi;
import app.text.tree.TreeNode;
import app.io.files.Stream;
import app.io.files.ByteArraySource;
import app.css.ident.CssIdentifier;
import app.css.ident.CssLexer;
import app.css.ident.CharStream;
import app.convert.EncodingException;
import app.names.NameKind;
import app.names.NameNormalizer;

import java.util.Iterator;

public class CssSheetBuilder implements CssSource {
    /**
     * Table whose positions drive the switch in buildSelector: indices 0–27 map to dedicated
     * pseudo-class factories. Any other index, such as "hover" at 30, "before" at 34, or a name
     * not in the table, becomes a generic pseudo-element. Entries ending in "(" take an argument.
     * Index 12 ("lang(") is also rejected after a double colon. Reordering entries silently
     * changes which factory each name reaches.
     */
    private static final StringIndexMap PSEUDO_NAMES = new StringIndexMap(new String[]{"first-child", "last-child", "only-child", "first-of-type", "last-of-type", "only-of-type", "root", "link", "nth-child(", "nth-last-child(", "nth-of-type(", "nth-last-of-type(", "lang(", "not(", "enabled", "disabled", "checked", "indeterminate", "valid", "invalid", "required", "optional", "in-range", "out-of-range", "read-only", "read-write", "dir(", "empty", "target", "selection", "hover", "focus", "first-line", "first-letter", "before", "after"});
    private SelectorFactory selectorFactory = SelectorFactory.getInstance();
    private PseudoFactory pseudoFactory = PseudoFactory.getInstance();
    private RuleFactory ruleFactory = RuleFactory.create();
    private PropertyHandler handler;
    /**
     * Receives property declarations. It is normally the same object as handler, and is only
     * swapped while a counter-style body is read in handleToken.
     */
    private DeclarationVisitor currentHandler;
    /**
     * Passed on to nested builders for imported sheets, and used to look up the fallback
     * stylesheet when parsing throws.
     */
    private Node2 resolver;
    private ParseContext source;
    /**
     * Sink for every reported parse problem, taken from the context's formatter when the builder
     * is created.
     */
    private Listener listener;

    public CssSheetBuilder(ParseContext engine) {
        // Builds without a resolver. The catch blocks of parse and parseString read a fallback
        // sheet through the resolver.
        this(engine, null);
    }

    public CssSheetBuilder(ParseContext source, Node2 resolver) {
        this.listener = source.getFormatter();
        this.source = source;
        this.resolver = resolver;
        // The handler is always a StyleSheetHandler, which lets later code cast it to reach
        // getSheet and getCurrentRule.
        this.handler = new StyleSheetHandler(this, source, resolver);
        this.currentHandler = this.handler;
    }

    /**
     * Folds one selector node into the selector built so far and returns the new accumulated
     * selector. A factory result that is a whole selector is sequenced after the previous one. A
     * pseudo text is attached to the previous selector, or to a universal selector if there is
     * none. A node type not handled here returns the input unchanged. For example, a type 45 node
     * for "a" gives namespacedSelector(null, "a"), and a following type 20 node then gives
     * compound(that, classSelector).
     */
    private AbstractSelector buildSelector(TreeNodeApi node, AbstractSelector selector) {
        PseudoText pseudoText = null;
        AbstractSelector result = null;
        switch (node.getErrorType()) {
            case 11: {
                String namespace;
                int i = 0;
                // An optional leading type 78 child carries a namespace. With no children the
                // namespace is the empty string, otherwise it is the child's text. When no such
                // child is present the namespace is null. Either way the name index moves past it.
                if (node.childAt(0).getErrorType() == 78) {
                    if (node.childAt(0).childCount() == 0) {
                        namespace = StringUtils2.EMPTY;
                    } else {
                        namespace = node.childAt(0).childAt(0).getText();
                    }
                    i = 1;
                } else {
                    namespace = null;
                }
                String name = node.childAt(i).getText();
                // A lone name means a presence-only test. Otherwise exactly name, operator and
                // value must remain, so with the namespace child present the node needs 4
                // children, and without it 3.
                if (i == node.childCount() - 1) {
                    pseudoText = this.pseudoFactory.typeOnly(namespace, name);
                    break;
                }
                if (i != node.childCount() - 3) {
                    throw new BitStream(node.getText());
                }
                // The value is run through the literal term so its string form, not the raw token
                // text, is compared.
                String value = CssTerm.literal(null, node.childAt(i + 2).getText()).getString();
                TreeNodeApi operator = node.childAt(i + 1);
                // The operator child's type chooses which attribute comparison the pseudo factory
                // builds. Any other operator is a syntax error.
                switch (operator.getErrorType()) {
                    case 24:
                        pseudoText = this.pseudoFactory.attributeStartsWith(namespace, name, value);
                        break;
                    case 28:
                        pseudoText = this.pseudoFactory.attributeEquals(namespace, name, value);
                        break;
                    case 34:
                        pseudoText = this.pseudoFactory.attributeEndsWith(namespace, name, value);
                        break;
                    case 35:
                        pseudoText = this.pseudoFactory.attributeLangPrefix(namespace, name, value);
                        break;
                    case 49:
                        pseudoText = this.pseudoFactory.attributeContains(namespace, name, value);
                        break;
                    case 104:
                        pseudoText = this.pseudoFactory.attributeContainsWord(namespace, name, value);
                        break;
                    default:
                        throw CssSyntaxErrors.syntaxError(operator);
                }
                break;
            }
            case 20:
                pseudoText = this.pseudoFactory.classSelector(null, CssIdentifier.unescapedText(node));
                break;
            case 33: {
                String namespace = null;
                TreeNodeApi nameNode = node.childAt(0);
                if (nameNode.getErrorType() == 78) {
                    namespace = nameNode.childCount() == 0 ? StringUtils2.EMPTY : CssIdentifier.rawTextOf(nameNode.childAt(0));
                    nameNode = node.childAt(1);
                }
                // A type 8 name node gives a type selector for the namespace alone, with no
                // element name.
                if (nameNode.getErrorType() == 8) {
                    result = this.selectorFactory.typeSelector(namespace);
                } else {
                    result = this.selectorFactory.namespacedSelector(namespace, CssIdentifier.rawTextOf(nameNode));
                }
                break;
            }
            case 44:
                pseudoText = this.pseudoFactory.id(null, CssIdentifier.unescapedLiteral(node));
                break;
            case 45:
                result = this.selectorFactory.namespacedSelector(null, CssIdentifier.rawTextOf(node));
                break;
            case 90: {
                if (node.childCount() == 0) {
                    // the following siblings become the children of this node
                    int index = node.getDepthValue() + 1;
                    TreeNodeApi parent = node.getParent();
                    while (index < parent.childCount()) {
                        TreeNodeApi sibling = parent.childAt(index);
                        parent.removeChild(index);
                        node.addChild(sibling);
                    }
                }
                // A leading type 117 child is skipped. After the increment below, i points at the
                // first argument child.
                int i = node.childAt(0).getErrorType() == 117 ? 1 : 0;
                String name = node.childAt(i).getText();
                String[] strArr = new String[1];
                // The normalizer may rewrite the name. When it fails the name is used as written.
                String str = NameNormalizer.tryNormalize(name, new NameKind[]{NameKind.CSS}, strArr) ? strArr[0] : name;
                i++;
                // Counts the colons as the offset from this node's start to the name's start. For
                // "::before" starting at 10 with the name at 12 this gives 2, a pseudo-element.
                // Any result outside 1–2 is treated as a single colon.
                int colonCount = node.childAt(i - 1).getStartValue() - node.getStartValue();
                if (colonCount > 2 || colonCount <= 0) {
                    colonCount = 1;
                }
                switch (colonCount) {
                    case 1:
                        // The lookup is case-insensitive because the name is lowercased first. The
                        // resulting index selects the factory, matching the positions in
                        // PSEUDO_NAMES.
                        switch (PSEUDO_NAMES.indexOf(StringUtils2.toLowerInvariant(str))) {
                            case 0:
                                pseudoText = this.pseudoFactory.firstChild();
                                break;
                            case 1:
                                pseudoText = this.pseudoFactory.lastChild();
                                break;
                            case 2:
                                pseudoText = this.pseudoFactory.onlyChild();
                                break;
                            case 3:
                                pseudoText = this.pseudoFactory.firstOfType();
                                break;
                            case 4:
                                pseudoText = this.pseudoFactory.lastOfType();
                                break;
                            case 5:
                                pseudoText = this.pseudoFactory.onlyOfType();
                                break;
                            case 6:
                                pseudoText = this.pseudoFactory.root();
                                break;
                            case 7:
                                pseudoText = this.pseudoFactory.link();
                                break;
                            case 8:
                                pseudoText = this.pseudoFactory.nthChild(parseArgument(node));
                                break;
                            case 9:
                                pseudoText = this.pseudoFactory.nthLastChild(parseArgument(node));
                                break;
                            case 10:
                                pseudoText = this.pseudoFactory.nthOfType(parseArgument(node));
                                break;
                            case 11:
                                pseudoText = this.pseudoFactory.nthLastOfType(parseArgument(node));
                                break;
                            case 12: {
                                GrowableList<String> languages = new GrowableList<>();
                                // Every child after the first that is not a type 22 token is taken
                                // as one language, so a list such as "en, fr" yields two entries.
                                for (int i3 = 1; i3 < node.childCount(); i3++) {
                                    TreeNodeApi language = node.childAt(i3);
                                    if (language.getErrorType() != 22) {
                                        languages.add(language.getText());
                                    }
                                }
                                pseudoText = this.pseudoFactory.lang(languages);
                                break;
                            }
                            case 13: {
                                // The argument children are folded into a single selector, as
                                // buildSelectorList does.
                                AbstractSelector argument = buildSelector(node.childAt(i), null);
                                for (int i4 = i + 1; i4 < node.childCount(); i4++) {
                                    argument = buildSelector(node.childAt(i4), argument);
                                }
                                pseudoText = this.pseudoFactory.not(argument);
                                // Two kinds of argument are refused: one whose specificity is 9,
                                // and a specificity-0 compound whose pseudo part is itself a
                                // NotPseudo. Both raise a SyntaxError carrying the rendered pseudo
                                // text.
                                if (argument.specificity() == 9) {
                                    throw new SyntaxError(pseudoText.toPseudoString());
                                } else if (argument.specificity() == 0 && ValueConverter.isInstanceOfType(((CompoundSelector) argument).getPseudo(), NotPseudo.class)) {
                                    throw new SyntaxError(pseudoText.toPseudoString());
                                }
                                break;
                            }
                            case 14:
                                pseudoText = this.pseudoFactory.enabled();
                                break;
                            case 15:
                                pseudoText = this.pseudoFactory.disabled();
                                break;
                            case 16:
                                pseudoText = this.pseudoFactory.checked();
                                break;
                            case 17:
                                pseudoText = this.pseudoFactory.indeterminate();
                                break;
                            case 18:
                                pseudoText = this.pseudoFactory.valid();
                                break;
                            case 19:
                                pseudoText = this.pseudoFactory.invalid();
                                break;
                            case 20:
                                pseudoText = this.pseudoFactory.required();
                                break;
                            case 21:
                                pseudoText = this.pseudoFactory.optional();
                                break;
                            case 22:
                                pseudoText = this.pseudoFactory.inRange();
                                break;
                            case 23:
                                pseudoText = this.pseudoFactory.outOfRange();
                                break;
                            case 24:
                                pseudoText = this.pseudoFactory.readOnly();
                                break;
                            case 25:
                                pseudoText = this.pseudoFactory.readWrite();
                                break;
                            case 26:
                                // Here i already points past the name, so this child is the
                                // direction argument.
                                pseudoText = this.pseudoFactory.dir(node.childAt(i).getText());
                                break;
                            case 27:
                                pseudoText = this.pseudoFactory.empty();
                                break;
                            default:
                                result = this.selectorFactory.pseudoElement(null, str);
                                break;
                        }
                        break;
                    case 2:
                        // Under a double colon every name becomes a pseudo-element except "lang(",
                        // which raises a SyntaxError.
                        if (PSEUDO_NAMES.indexOf(StringUtils2.toLowerInvariant(str)) == 12) {
                            throw new SyntaxError(str);
                        }
                        result = this.selectorFactory.pseudoElement(null, str);
                        break;
                }
                break;
            }
            default:
                break;
        }
        // Precedence: a complete selector wins over a pseudo text, and a node that produced
        // neither leaves the accumulated selector as it was.
        if (result != null) {
            if (selector == null) {
                return result;
            }
            return this.selectorFactory.sequence(selector, result);
        } else if (pseudoText != null) {
            if (selector == null) {
                selector = this.selectorFactory.universal();
            }
            return this.selectorFactory.compound(selector, pseudoText);
        } else {
            return selector;
        }
    }

    /**
     * Builds the nth expression from the argument children, which start at index 1. With exactly
     * one argument its text is used directly. With several, for example split pieces of "2n+1",
     * each child from index 1 is appended in order to form one string.
     */
    private static NthExpression parseArgument(TreeNodeApi node) {
        String expression;
        if (node.childCount() == 2) {
            expression = node.childAt(1).getText();
        } else {
            TextBuilder textBuilder = new TextBuilder();
            for (int i = 1; i < node.childCount(); i++) {
                textBuilder.appendObject(node.childAt(i));
            }
            expression = textBuilder.toString();
        }
        return NthExpression.parse(expression);
    }

    private void reportMessage(String message) {
        // Wraps the message without a cause. reportError and reportFailure below do the same for
        // exceptions, and only reportFailure keeps the throwable as a cause.
        this.listener.onError(new CssParseException(message));
    }

    /**
     * Top-level walk. It opens the spec, sends each root child to handleToken, closes the
     * declarations and returns the sheet held by the handler. A root of type 57 is reported as an
     * invalid character and its children are skipped, but the spec is still closed and returned.
     */
    private SpecProvider parseTokens(TreeNodeApi node) {
        this.handler.startSpec();
        boolean cont = true;
        switch (node.getErrorType()) {
            case 57:
                String text = node.getText();
                this.listener.onError(new CssParseException(StringUtils2.format("The character '{0}' is not valid in the current state.", new Object[]{text})));
                cont = false;
                break;
        }
        if (cont) {
            int count = node.childCount();
            for (int i = 0; i < count; i++) {
                TreeNodeApi child = node.childAt(i);
                try {
                    handleToken(child);
                } catch (BitStream | SyntaxError error) {
                    reportError(error);
                }
            }
        }
        this.handler.endDeclarations();
        // The cast relies on the constructor always installing a StyleSheetHandler.
        return ((StyleSheetHandler) this.handler).getSheet();
    }

    private void reportError(EncodingException error) {
        this.listener.onError(new CssParseException(error.getMessage()));
    }

    private void reportFailure(Throwable throwable) {
        this.listener.onError(new CssParseException(throwable.getMessage(), throwable));
    }

    /**
     * Handles one top-level or nested rule node. Each rule kind calls the handler's setters
     * between the matching start and end calls. Recursion happens for rules nested in a media
     * block and through handleDeclarations for declaration bodies.
     */
    private void handleToken(TreeNodeApi node) {
        switch (node.getErrorType()) {
            case 0:
                reportMessage(node.getText());
                return;
            case 10: {
                // The symbol text is the node's own text when it is a leaf, or the concatenation
                // of all its children's texts.
                TextBuilder textBuilder = new TextBuilder();
                if (node.childCount() == 0) {
                    textBuilder.appendString(node.getText());
                } else {
                    for (int i2 = 0; i2 < node.childCount(); i2++) {
                        textBuilder.appendString(node.childAt(i2).getText());
                    }
                }
                this.handler.addSymbol(textBuilder.toString());
                this.handler.endRule();
                return;
            }
            case 18: {
                // The prefix is a slice of the node text between fixed offsets, so it depends on
                // the exact token layout.
                String charset = StringUtils2.substring(node.getText(), 10, node.getText().length() - 12);
                this.handler.setPrefix(charset);
                this.handler.endRule();
                return;
            }
            case 25:
                // Mismatched name or body types are reported, but processing carries on with those
                // nodes anyway.
                if (node.childCount() != 0) {
                    TreeNodeApi nameNode = node.childAt(0);
                    if (nameNode.getErrorType() != 45) {
                        reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssLexer.tokenNames()[node.getErrorType()]}));
                    }
                    String name = nameNode.getText();
                    TreeNodeApi body = node.childAt(1);
                    if (body.getErrorType() != 101) {
                        reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssLexer.tokenNames()[node.getErrorType()]}));
                    }
                    try {
                        this.handler.setName(name);
                        // Declarations in this body go to a dispatcher over the rule just opened
                        // by setName, instead of to the stylesheet handler. The cast assumes that
                        // rule is a CounterStyleRule.
                        this.currentHandler = new PropertyDispatcher((CounterStyleRule) ((StyleSheetHandler) this.handler).getCurrentRule());
                        handleDeclarations(body);
                        this.handler.endRule();
                        return;
                    } finally {
                        // Restores the normal declaration target even if handling the body throws,
                        // so later rules do not write into the counter-style rule.
                        if (!ArrayUtil.isSame((Object) this.currentHandler, (Object) this.handler)) {
                            this.currentHandler = this.handler;
                        }
                    }
                } else {
                    return;
                }
            case 41:
                // The symbols section is opened before the optional body and closed by endRule
                // even when the node has no children.
                this.handler.startSymbols();
                if (node.childCount() != 0) {
                    TreeNodeApi body = node.childAt(0);
                    if (body.getErrorType() != 101) {
                        reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssLexer.tokenNames()[node.getErrorType()]}));
                    }
                    handleDeclarations(body);
                }
                this.handler.endRule();
                return;
            case 47: {
                GrowableList<MediaCondition> growableList = new GrowableList<>();
                // The iterator skips children of types 22, 98 and 100. Among the rest, media
                // queries accumulate, a string or URI sets the href (the last one wins), a type 0
                // child aborts with the node text, and other types are ignored.
                TokenIterator tokenIterator = new TokenIterator(node, new TokenFilter.IntSetFilter(22, 98, 100));
                String href = null;
                String error;
                while (true) {
                    if (!tokenIterator.hasNext()) {
                        OffsetSource rules = ((Stylesheet) ((StyleSheetHandler) this.handler).getSheet()).getSpec();
                        boolean misplaced = false;
                        // An import is only accepted when every rule already in the sheet has kind
                        // 2 or 3. Otherwise it is reported with its line and no rule is ended or
                        // loaded.
                        if (rules.getOffset() != 0L) {
                            Iterator iterator = rules.iterator();
                            while (iterator.hasNext()) {
                                TextKind rule = (TextKind) iterator.next();
                                if (3 != rule.getKind() && 2 != rule.getKind()) {
                                    misplaced = true;
                                    break;
                                }
                            }
                        }
                        if (misplaced) {
                            error = StringUtils2.format("Invalid @import position at line {0}.", new Object[]{node.getTokenStart()});
                            break;
                        }
                        this.handler.setNamedConditions(href, growableList);
                        // The context owner turns the href into bytes. An empty or null result
                        // skips the nested parse, but the conditions are still recorded and the
                        // rule is still ended.
                        BytesValue load = this.source.getOwner().getValue().encode(this.source, new TextValue(href));
                        if (!(load.getBytes() == null || load.getBytes().length == 0)) {
                            Stream byteArraySource = new ByteArraySource(load.getBytes());
                            try {
                                // A fresh builder keeps the imported sheet's handler state apart
                                // from this one while sharing the context and resolver. The stream
                                // is disposed even if that parse throws.
                                Stylesheet parseSheet = (Stylesheet) new CssSheetBuilder(this.source, this.resolver).parse(byteArraySource);
                                parseSheet.setHref(href);
                                this.handler.setSpec(parseSheet);
                            } finally {
                                byteArraySource.dispose();
                            }
                        }
                        this.handler.endRule();
                        return;
                    }
                    TreeNodeApi next = (TreeNodeApi) tokenIterator.next();
                    int type = next.getErrorType();
                    if (type == 0) {
                        error = node.getText();
                        break;
                    }
                    if (type == 68) {
                        growableList.append(new MediaQueryParser().parse(next));
                        continue;
                    }
                    Term term;
                    if (type == 105) {
                        term = CssTerm.literal(null, next.getText());
                    } else if (type == 113) {
                        term = CssTerm.uri(null, next);
                    } else {
                        continue;
                    }
                    href = term.getString();
                }
                reportError(CssSyntaxErrors.error(error));
                break;
            }
            case 53:
            case 56:
                reportMessage(node.getText());
                return;
            case 67:
                try {
                    // Media queries are gathered from type 68 children up to the first type 97
                    // child, and null results are dropped. The loop stops without advancing, so
                    // the second loop starts at that same child and handles it and each later type
                    // 97 child as a nested rule.
                    GrowableList<MediaCondition> mediaList = new GrowableList<>();
                    int i = 0;
                    for (; i < node.childCount(); i++) {
                        TreeNodeApi child = node.childAt(i);
                        if (child.getErrorType() == 68) {
                            MediaCondition parse = new MediaQueryParser().parse(child);
                            if (parse != null) {
                                mediaList.add(parse);
                            }
                        } else if (child.getErrorType() == 97) {
                            break;
                        }
                    }
                    this.handler.setConditions(mediaList);
                    for (; i < node.childCount(); i++) {
                        TreeNodeApi child = node.childAt(i);
                        if (child.getErrorType() == 97) {
                            handleToken(child);
                        }
                    }
                    this.handler.endRule();
                    return;
                } catch (CssParseException e) {
                    reportError(e);
                    return;
                }
            case 74: {
                String prefix;
                String namespaceuri;
                // One child means no prefix, so the empty string is used and the URI is child 0.
                // Otherwise the prefix is child 0 and the URI is child 1. A type 113 child is read
                // as a URI term and anything else as a string literal. No endRule follows here.
                if (node.childCount() == 1) {
                    prefix = StringUtils2.EMPTY;
                    TreeNodeApi uriNode = node.childAt(0);
                    if (uriNode.getErrorType() != 113) {
                        namespaceuri = CssTerm.literal(null, uriNode.getText()).getString();
                    } else {
                        namespaceuri = CssTerm.uri(null, uriNode).getString();
                    }
                } else {
                    prefix = node.childAt(0).getText();
                    TreeNodeApi uriNode = node.childAt(1);
                    if (uriNode.getErrorType() != 113) {
                        namespaceuri = CssTerm.literal(null, uriNode.getText()).getString();
                    } else {
                        namespaceuri = CssTerm.uri(null, uriNode).getString();
                    }
                }
                this.handler.setDescriptor(prefix, namespaceuri);
                return;
            }
            case 84: {
                // Closes any open symbols section before this rule's children are read.
                this.handler.endSymbols();
                AbstractSelector selector = null;
                for (int i = 0; i < node.childCount(); i++) {
                    TreeNodeApi child = node.childAt(i);
                    int type = child.getErrorType();
                    // Selector parts are folded left to right into one selector, declaration
                    // bodies are handled in place, and any other child is reported. Only a
                    // non-null selector is set on the rule.
                    if (type == 45 || type == 90) {
                        selector = buildSelector(child, selector);
                    } else if (type == 101) {
                        handleDeclarations(child);
                    } else {
                        reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssLexer.tokenNames()[node.getErrorType()]}));
                    }
                }
                if (selector != null) {
                    this.handler.setSelectors(new SelectorText[]{selector});
                }
                this.handler.endRule();
                return;
            }
            case 97: {
                GrowableList<AbstractSelector> selectors = new GrowableList<>();
                // Child 0 starts the first selector. Each combinator child consumes the following
                // child as its right side. For example, children [A, 30, B, 101] give child(A, B)
                // as the only selector, followed by A's declarations.
                AbstractSelector current = buildSelectorList(node.childAt(0));
                TreeNodeApi ruleApi = null;
                boolean hasDeclarations = false;
                int index = 1;
                while (true) {
                    TreeNodeApi child = node.childAt(index);
                    switch (child.getErrorType()) {
                        case 0:
                        case 56:
                            // These throw a BitStream, which reaches parseTokens and abandons this
                            // whole rule.
                            throw new BitStream(child.getText());
                        case 5:
                            index++;
                            current = this.selectorFactory.adjacentSibling(current, buildSelectorList(node.childAt(index)));
                            break;
                        case 19:
                            index++;
                            current = this.selectorFactory.descendant(current, buildSelectorList(node.childAt(index)));
                            break;
                        case 30:
                            index++;
                            current = this.selectorFactory.child(current, buildSelectorList(node.childAt(index)));
                            break;
                        case 89:
                            index++;
                            current = this.selectorFactory.generalSibling(current, buildSelectorList(node.childAt(index)));
                            break;
                        case 99:
                            // Type 99 ends the current selector and starts a new one from this
                            // same child, producing a selector list.
                            selectors.add(current);
                            current = buildSelectorList(child);
                            break;
                        case 101:
                            ruleApi = child;
                            hasDeclarations = true;
                            break;
                        default:
                            break;
                    }
                    index++;
                    // The loop stops at the first declaration body or at the last child. Any
                    // children after the body are never read.
                    if (index < node.childCount() && !hasDeclarations) {
                        continue;
                    }
                    // The rule is opened only after all selectors are built, so a selector error
                    // above leaves no half-opened rule.
                    this.handler.startRule();
                    selectors.add(current);
                    this.handler.setSelectors(selectors.toArray(new SelectorText[0]));
                    if (ruleApi != null) {
                        handleDeclarations(ruleApi);
                    }
                    this.handler.endRule();
                    return;
                }
            }
            default:
                return;
        }
    }

    /**
     * Reads each declaration child and sends property, term chain and importance flag to
     * currentHandler. Problems are reported as messages and the next declaration is read, except
     * that a type 0 child reports and ends the whole block, and a BitStream is rethrown to the
     * caller.
     */
    private void handleDeclarations(TreeNodeApi node) {
        int count = node.childCount();
        for (int i = 0; i < count; i++) {
            TreeNodeApi declaration = node.childAt(i);
            if (declaration.getErrorType() == 0) {
                reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{declaration.getText()}));
                return;
            }
            String message = null;
            // A declaration must be type 29 with at least two children, otherwise a message is
            // reported for it.
            if (declaration.getErrorType() != 29) {
                message = StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssLexer.tokenNames()[declaration.getErrorType()]});
            } else if (declaration.childCount() <= 1) {
                message = "Invalid property declaration.";
            } else {
                TreeNodeApi part = declaration.childAt(0);
                boolean important = false;
                boolean valid = true;
                int index = 0;
                // A leading type 117 child is skipped. A following type 39 child must spell
                // "important" in any case, which sets the flag and moves on to the next child. Any
                // other word is reported as an undefined rule.
                if (part.getErrorType() == 117) {
                    part = declaration.childAt(1);
                    index = 1;
                }
                if (part.getErrorType() == 39) {
                    if (!"important".equals(StringUtils2.toLowerInvariant(part.childAt(0).getText()))) {
                        message = StringUtils2.format("Undefined rule !'{0}'", new Object[]{part.childAt(0).getText()});
                        valid = false;
                    } else {
                        index++;
                        part = declaration.childAt(index);
                        important = true;
                    }
                }
                if (valid) {
                    if (part.getErrorType() == 45) {
                        // The property is the unescaped identifier, and the values are the child
                        // right after it, which must be type 116.
                        String property = ((CssIdentifier) ((TreeNode) part).getToken()).getUnescaped();
                        TreeNodeApi values = declaration.childAt(index + 1);
                        if (values.getErrorType() == 116) {
                            try {
                                int valueCount = values.childCount();
                                Term value = null;
                                for (int i4 = 0; i4 < valueCount; i4++) {
                                    // Each atom is linked to the previous one, so value ends as
                                    // the last term of the chain.
                                    value = buildAtom(values.childAt(i4), value);
                                }
                                if (value != null && value.previous() != null) {
                                    // Walks back from the last term to the first, so the handler
                                    // receives the head of the chain.
                                    value = value.getRoot();
                                }
                                String[] strArr = new String[1];
                                // The normalized name is used when the normalizer accepts the
                                // property, otherwise the name as written.
                                String str = NameNormalizer.tryNormalize(property, new NameKind[]{NameKind.CSS}, strArr) ? strArr[0] : property;
                                this.currentHandler.visitDeclaration(str, value, important);
                                continue;
                            } catch (BitStream error) {
                                // BitStream is rethrown before the broader CssParseException
                                // handler can swallow it, so it ends the enclosing rule instead of
                                // one declaration.
                                throw error;
                            } catch (CssParseException e) {
                                reportError(e);
                                continue;
                            }
                        }
                        message = StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssLexer.tokenNames()[declaration.getErrorType()]});
                    } else {
                        message = StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssLexer.tokenNames()[part.getErrorType()]});
                    }
                }
            }
            reportMessage(message);
        }
    }

    /**
     * Builds one value term from a token node and links it after term, the previous term in the
     * chain, then returns the new term. Identifier tokens contribute their unescaped text. An
     * unknown node type, or a node without a token, raises a syntax error.
     */
    private Term buildAtom(TreeNodeApi node, Term term) {
        TokenValue token = ((TreeNode) node).getToken();
        if (token == null) {
            throw CssSyntaxErrors.syntaxError(node.getErrorType(), node.getText());
        }
        CssIdentifier cssIdentifier = ValueConverter.tryCast(token, CssIdentifier.class);
        String text = cssIdentifier != null ? cssIdentifier.getUnescaped() : token.getText();
        switch (node.getErrorType()) {
            case 0:
                throw new BitStream(node.getText());
            case 22:
                // A separator token is kept in the chain as a text term holding a comma.
                return CssTerm.text(term, (short) 0, ",");
            case 31:
                return CssTerm.numeric(term, node);
            case 42:
                String functionName = node.getText();
                Term arguments = null;
                // The function's argument chain is built recursively from child 0, which must be
                // type 116, and passed by its first term. With no children the arguments are null.
                if (node.childCount() != 0) {
                    TreeNodeApi argumentList = node.childAt(0);
                    if (argumentList.getErrorType() != 116) {
                        throw CssSyntaxErrors.syntaxError(argumentList.getErrorType(), argumentList.getText());
                    }
                    Term argument = null;
                    for (int i = 0; i < argumentList.childCount(); i++) {
                        argument = buildAtom(argumentList.childAt(i), argument);
                    }
                    if (argument != null) {
                        arguments = argument.getRoot();
                    }
                }
                // Only names starting "re"/"rg" in any case that also match "rect(" or "rgb(" get
                // the fixed function kinds. Every other name, including other names beginning with
                // "r", becomes a named parameter function.
                switch (functionName.charAt(0)) {
                    case 'R':
                    case 'r':
                        switch (functionName.charAt(1)) {
                            case 'E':
                            case 'e':
                                if (StringUtils2.startsWith(functionName, "rect(", (short) 3)) {
                                    return CssTerm.function(term, (short) 38, arguments);
                                }
                                return CssTerm.paramFunction(term, functionName, arguments);
                            case 'G':
                            case 'g':
                                if (StringUtils2.startsWith(functionName, "rgb(", (short) 3)) {
                                    return CssTerm.function(term, (short) 27, arguments);
                                }
                                return CssTerm.paramFunction(term, functionName, arguments);
                        }
                }
                return CssTerm.paramFunction(term, functionName, arguments);
            case 44:
                return CssTerm.hexColor(term, node);
            case 45:
                // The check uses the raw token length but the unescaped text, so only a plain
                // 7-character "inherit" becomes the special term. An escaped spelling with a
                // longer raw text stays an ordinary identifier.
                if (node.getText().length() != 7 || !"inherit".equals(text)) {
                    return CssTerm.ident(term, text);
                }
                return CssTerm.text(term, (short) 12, "inherit");
            case 63:
                return CssTerm.numeric(term, node);
            case 69:
                return CssTerm.text(term, (short) 2, text);
            case 79:
                return CssTerm.numeric(term, node);
            case 87:
                return CssTerm.numeric(term, node);
            case 88:
                return CssTerm.text(term, (short) 1, text);
            case 103:
                return CssTerm.text(term, (short) 4, text);
            case 105:
                return CssTerm.literal(term, text);
            case 113:
                return CssTerm.uri(term, node);
            default:
                throw CssSyntaxErrors.syntaxError(node.getErrorType(), node.getText());
        }
    }

    /**
     * Decodes the byte stream and parses it. Any Throwable, including lexer failures, is reported,
     * and the fallback sheet found in the resolver's document fragment under the empty key and
     * "all" is initialised for this context and returned.
     */
    public SpecProvider parse(Stream stream) {
        try {
            return parseTokens(new CssLexer(new TokenBuffer(new CharStream(new ByteReader(stream)))).parseTree());
        } catch (Throwable throwable) {
            reportFailure(throwable);
            Stylesheet stylesheet = (Stylesheet) ((PairLookup) this.resolver.getDocument().getFragment()).lookup(StringUtils2.EMPTY, "all");
            stylesheet.init(this.source, this.resolver);
            return stylesheet;
        }
    }

    /**
     * Same as parse, but reads from a string instead of a byte stream, with the same fallback on
     * failure.
     */
    public SpecProvider parseString(String code) {
        try {
            return parseTokens(new CssLexer(new TokenBuffer(new CharStream(new StringReader(code)))).parseTree());
        } catch (Throwable throwable) {
            reportFailure(throwable);
            Stylesheet stylesheet = (Stylesheet) ((PairLookup) this.resolver.getDocument().getFragment()).lookup(StringUtils2.EMPTY, "all");
            stylesheet.init(this.source, this.resolver);
            return stylesheet;
        }
    }

    /**
     * Folds all children of one compound node into a single selector, starting from nothing. A
     * type 0 node raises a SyntaxError before any child is read.
     */
    private AbstractSelector buildSelectorList(TreeNodeApi node) {
        if (node.getErrorType() == 0) {
            throw new SyntaxError(node.getText());
        }
        AbstractSelector selector = buildSelector(node.childAt(0), null);
        if (node.childCount() == 1) {
            return selector;
        }
        for (int i = 1; i < node.childCount(); i++) {
            selector = buildSelector(node.childAt(i), selector);
        }
        return selector;
    }

    @Override
    public RuleFactory getFactory() {
        return this.ruleFactory;
    }
}
