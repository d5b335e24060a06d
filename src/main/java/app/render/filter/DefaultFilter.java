/*
 * Declares a filter type that inherits all of its behavior from DefaultHolder unchanged.
 */
package app.render.filter;

import a.a.a.x5.b.a.array.DefaultHolder;

public class DefaultFilter extends DefaultHolder {
}
