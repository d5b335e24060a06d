/*
 * Groups a ResponseFrame with eight short options and an int version, each a plain stored value
 * with no validation and no link to the others. The options and version start at 0, and the frame
 * is the only member given a non-default starting value.
 */
package app.protocol.records;

public class ConfigBlock extends RecordBase {
    /**
     * Starts as a fresh ResponseFrame, so getFrame returns non-null until setFrame(null) is
     * called.
     */
    private ResponseFrame frame = new ResponseFrame();
    private short opt1;
    private short opt2;
    private short opt3;
    private short opt4;
    private short opt5;
    private short opt6;
    private short opt7;
    private short opt8;
    private int version;

    /**
     * Returns the held frame itself, not a copy, so setters called on the result change this
     * block's frame.
     */
    public final ResponseFrame getFrame() {
        return this.frame;
    }

    public final int getVersion() {
        return this.version;
    }

    public final short getOpt1() {
        return this.opt1;
    }

    public final short getOpt2() {
        return this.opt2;
    }

    public final short getOpt3() {
        return this.opt3;
    }

    public final short getOpt4() {
        return this.opt4;
    }

    public final short getOpt5() {
        return this.opt5;
    }

    public final short getOpt6() {
        return this.opt6;
    }

    public final short getOpt7() {
        return this.opt7;
    }

    public final short getOpt8() {
        return this.opt8;
    }

    /**
     * Stores the reference as given, including null, and shares it with the caller.
     */
    public final void setFrame(ResponseFrame responseFrame) {
        this.frame = responseFrame;
    }

    public final void setVersion(int i) {
        this.version = i;
    }

    public final void setOpt1(short s) {
        this.opt1 = s;
    }

    public final void setOpt2(short s) {
        this.opt2 = s;
    }

    public final void setOpt3(short s) {
        this.opt3 = s;
    }

    public final void setOpt4(short s) {
        this.opt4 = s;
    }

    public final void setOpt5(short s) {
        this.opt5 = s;
    }

    public final void setOpt6(short s) {
        this.opt6 = s;
    }

    public final void setOpt7(short s) {
        this.opt7 = s;
    }

    public final void setOpt8(short s) {
        this.opt8 = s;
    }
}
