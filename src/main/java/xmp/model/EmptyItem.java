/*
 * BaseItem subtype with no fields or methods of its own.
 */
package xmp.model;

public final class EmptyItem extends BaseItem
{
}
