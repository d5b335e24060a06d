/*
 * Adds an int id and two shorts, priority and weight, to the inherited buffer point, each starting
 * at 0 and stored without checks.
 */
package app.protocol.records;

public class SignalSlot extends BufferHolder {
    private int id;
    private short priority;
    private short weight;

    public final short getPriority() {
        return this.priority;
    }

    public final short getWeight() {
        return this.weight;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final void setPriority(short weight) {
        this.priority = weight;
    }

    public final void setWeight(short weight) {
        this.weight = weight;
    }
}
