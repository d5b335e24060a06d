/*
 * Adds nothing to CompositeContextBase; all of its behaviour comes from that base class.
 */
package app.canvas;

final class EmptyRecordAlt extends CompositeContextBase
{
}
