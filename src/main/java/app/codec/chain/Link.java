/*
 * Empty subclass of BaseHolder parameterized with itself; it adds no members.
 */
package app.codec.chain;

import a.a.a.x5.b.a.convert.BaseHolder;

public class Link extends BaseHolder<Link> {
}
