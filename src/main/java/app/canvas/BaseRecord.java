/*
 * Declares an abstract record type that adds nothing beyond DrawOp.
 */
package app.canvas;

abstract class BaseRecord extends DrawOp{};
