/*
 * Takes an int id but stores nothing; instances carry no state.
 */
package app.protocol.packets;

public final class NodeKey {
    public NodeKey(int id) {
    }
}
