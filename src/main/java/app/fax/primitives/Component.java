/*
 * Empty abstract root type that the fax Primitive class extends.
 */
package app.fax.primitives;

public abstract class Component {
}
