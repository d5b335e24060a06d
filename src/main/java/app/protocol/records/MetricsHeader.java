/*
 * Extends IntParser with eight int fields and writes a fixed binary layout that interleaves them
 * with the size, plane count and bit count from IntParser. Setters only store values and nothing
 * is encoded until writeTo runs, so any field left unset is written as 0.
 */
package app.protocol.records;

import app.io.BinaryWriter;

public class MetricsHeader extends IntParser {
    /**
     * Declaration order here is unrelated to the order writeTo emits the fields.
     */
    private int alpha;
    private int beta;
    private int delta;
    private int epsilon;
    private int eta;
    private int gamma;
    private int theta;
    private int zeta;

    public final void setZeta(int i) {
        this.zeta = i;
    }

    @Override
    public final void writeTo(BinaryWriter binaryWriter) {
        // The write order fixes the layout: size, zeta, delta, plane and bit count as shorts, then
        // gamma, epsilon, eta, theta, beta and alpha, nine writeInt32 and two writeShort calls in
        // all; reordering moves where a reader finds each value.
        binaryWriter.writeInt32(getSize());
        binaryWriter.writeInt32(this.zeta);
        binaryWriter.writeInt32(this.delta);
        binaryWriter.writeShort(getPlaneCount());
        binaryWriter.writeShort(getBitCount());
        binaryWriter.writeInt32(this.gamma);
        binaryWriter.writeInt32(this.epsilon);
        binaryWriter.writeInt32(this.eta);
        binaryWriter.writeInt32(this.theta);
        binaryWriter.writeInt32(this.beta);
        binaryWriter.writeInt32(this.alpha);
    }

    public final int getGamma() {
        return this.gamma;
    }

    public final int getDelta() {
        return this.delta;
    }

    public final int getZeta() {
        return this.zeta;
    }

    public final int getEpsilon() {
        return this.epsilon;
    }

    public final int getEta() {
        return this.eta;
    }

    public final int getTheta() {
        return this.theta;
    }

    public final int getBeta() {
        return this.beta;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final void setEpsilon(int i) {
        this.epsilon = i;
    }

    public final void setEta(int i) {
        this.eta = i;
    }

    public final void setTheta(int i) {
        this.theta = i;
    }

    public final void setBeta(int i) {
        this.beta = i;
    }

    public final void setAlpha(int i) {
        this.alpha = i;
    }

    public final void setGamma(int i) {
        this.gamma = i;
    }

    public final void setDelta(int i) {
        this.delta = i;
    }
}
