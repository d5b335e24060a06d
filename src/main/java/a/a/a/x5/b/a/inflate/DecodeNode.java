/*
 * A mutable state node: the nextMps and nextLps references link nodes into the transition graph
 * the decoder follows after each bit, and probability and mps are stored as long values.
 */
package a.a.a.x5.b.a.inflate;

/**
 * One adaptive state of SymbolDecoder's table: the probability estimate, the MPS bit and the
 * states that follow an MPS or an LPS.
 */
public class DecodeNode {
    private long probability;
    private long mps;
    private DecodeNode nextMps;
    private DecodeNode nextLps;

    public long getProbability() {
        return probability;
    }

    public void setProbability(long value) {
        probability = value;
    }

    public long getMps() {
        return mps;
    }

    public void setMps(long value) {
        mps = value;
    }

    public DecodeNode getNextMps() {
        return nextMps;
    }

    public void setNextMps(DecodeNode value) {
        nextMps = value;
    }

    public DecodeNode getNextLps() {
        return nextLps;
    }

    public void setNextLps(DecodeNode value) {
        nextLps = value;
    }
}
