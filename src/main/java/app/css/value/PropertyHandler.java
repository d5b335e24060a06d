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
    void setSpec(SpecProvider spec);
    void setSelectors(SelectorText[] selectorChain);
    void setNamedConditions(String names, IndexedList<MediaCondition> mediaConditions);
    void setConditions(IndexedList<MediaCondition> mediaConditions);
    void setPrefix(String prefix);
    void setDescriptor(String name, String value);
    void setName(String name);

    void startSpec();
    void startSymbols();
    void endSymbols();
    void addSymbol(String symbol);
    void startRule();
    void endRule();
    void endDeclarations();
}
