/*
 * Declares a subclass that adds no members to StringFormatRegistry.
 */
package a.a.a.x5.b.a.serialization;

public class EntryBase extends StringFormatRegistry
{
}
