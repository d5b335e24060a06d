/*
 * Declares no members, so it behaves exactly like CompositeContextBase.
 */
package app.canvas;

final class DrawRecordBase extends CompositeContextBase {}
