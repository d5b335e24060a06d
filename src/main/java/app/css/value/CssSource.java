/*
 * StyleSheetHandler asks for this factory at every rule it begins.
 */
package app.css.value;

import app.style.css.RuleFactory;

/**
 * A parser of style sheets, giving the factory its handler builds the sheet's rules with.
 */
public interface CssSource {
    RuleFactory getFactory();
}
