/*
 * Operand stack backed by a Stack2, with four independent boolean switches stored beside it;
 * enabled starts true and the other three false.
 */
package pdf.syntax;

import app.collections3.Stack2;

public class OperandStackImpl implements OperandStack {

    private boolean sealed;
    private Stack2 stack_;
    private boolean balanced;
    private boolean strict;
    private boolean enabled = true;

    public OperandStackImpl() {
        this.stack_ = new Stack2();
    }

    public OperandStackImpl(OperandStack context) {
        this();
        copyFrom(context);
    }

    @Override
    public void setBalanced(boolean balanced) {
        this.balanced = balanced;
    }

    @Override
    public int size() {
        return this.stack_.size();
    }

    @Override
    public void setSealed(boolean sealed) {
        this.sealed = sealed;
    }

    /**
     * Returns a new stack holding the same items, then empties this one, so the items move to the
     * copy. The switches are not carried over, and the copy starts with the default values.
     */
    @Override
    public OperandStack copy() {
        OperandStackImpl context = new OperandStackImpl(this);
        this.stack_.clear();
        return context;
    }

    /**
     * Position counts back from the end of toArray's order: with three items, position 0 reads
     * operands[2].
     */
    @Override
    public Operand getItemAt(int position) {
        Operand[] operands = new Operand[this.stack_.size()];
        this.stack_.toArray(operands);
        return operands[size() - 1 - position];
    }

    @Override
    public void push(Operand operand) {
        this.stack_.push(operand);
    }


    @Override
    public boolean isBalanced() {
        return this.balanced;
    }

    /**
     * Clears this stack first, then pushes the source items from position 0 upwards. Only the
     * items are copied, not the switches.
     */
    @Override
    public void copyFrom(OperandStack context) {
        clear();
        for (int i = 0; i < context.size(); i++) {
            push(context.getItemAt(i));
        }
    }

    @Override
    public boolean isSealed() {
        return this.sealed;
    }

    @Override
    public boolean isStrict() {
        return this.strict;
    }

    @Override
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void clear() {
        this.stack_.clear();
    }

    @Override
    public Operand pop() {
        return (Operand) this.stack_.pop();
    }
}
