/*
 * An empty package-private class implementing Node.Child, with only a constructor.
 */
package app.render2;

import app.nodes.Node.Child;

final class StubP implements Child {
    StubP() {
    }
}
