package app.css.value;

import app.css.values.SpecProvider;
import css.mediaquery.MediaCondition;
import css.selector.pseudo.SelectorText;
import a.a.a.x5.collections.IndexedList;

/**
 * Extends DeclarationVisitor with setters for rule context and start/end calls around symbol lists
 * and rules.
 */
public interface PropertyHandler extends DeclarationVisitor {
    /** The sheet the current @import rule loaded. */
    void setSpec(SpecProvider spec);
    void setSelectors(SelectorText[] selectorChain);
    /** Adds an @import rule: its address and media queries. */
    void setNamedConditions(String names, IndexedList<MediaCondition> mediaConditions);
    /** Begins an @media rule for the media queries. */
    void setConditions(IndexedList<MediaCondition> mediaConditions);
    /** Adds an @charset rule naming the encoding. */
    void setPrefix(String prefix);
    /** Declares a namespace prefix and its URI (@namespace). */
    void setDescriptor(String name, String value);
    /** Begins an @counter-style rule of the name. */
    void setName(String name);

    /** Begins the sheet. */
    void startSpec();
    /** Begins an @font-face rule. */
    void startSymbols();
    /** Begins an @page rule. */
    void endSymbols();
    /** Adds a rule the parser does not know, kept as its text. */
    void addSymbol(String symbol);
    /** Begins a style rule. */
    void startRule();
    /** Ends the current rule. */
    void endRule();
    /** Ends the sheet. */
    void endDeclarations();
}
