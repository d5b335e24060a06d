/*
 * Single-method contract for turning a string into a stylesheet, which ParseContext implements.
 */
package app.style.css;

import app.css.values.SpecProvider;

public interface SheetLoader {

    SpecProvider loadSheet(String href);
}
