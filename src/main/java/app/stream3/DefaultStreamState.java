/*
 * Concrete state type that adds nothing to the base accessors.
 */
package app.stream3;

public final class DefaultStreamState extends BaseStreamState
{
}
