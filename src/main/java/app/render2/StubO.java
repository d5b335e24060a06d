/*
 * A package-private Node.Child implementation with no fields or methods.
 */
package app.render2;

import app.nodes.Node.Child;

final class StubO implements Child {
    StubO() {
    }
}
