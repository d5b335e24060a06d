/*
 * Adds nothing to CompositeContextBase; all of its behaviour comes from that base class.
 */
package app.canvas;

final class EmptyRecord2 extends CompositeContextBase
{
}
