/*
 * Empty TypedValue subclass parameterised by itself; Label keeps an array of these.
 */
package app.stream.util;

import app.value.TypedValue;

class Chain extends TypedValue<Chain> {
}
