/*
 * Adds nothing to Binding, so it keeps the inherited owner and the identity mapChar.
 */
package app.stream.util;

public final class Sentinel extends Binding
{
}
