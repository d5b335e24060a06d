package pdf.syntax;

/**
 * Stack of operands with two flags, balanced and sealed, kept apart from the contents.
 */
public interface OperandStack {

    void setBalanced(boolean balanced);

    int size();

    void setSealed(boolean sealed);

    OperandStack copy();

    Operand getItemAt(int index);

    void push(Operand operand);

    boolean isBalanced();

    void copyFrom(OperandStack source);

    boolean isSealed();

    /** Strict syntax: set while a document is written, cleared while a damaged one is read. */
    boolean isStrict();

    void setStrict(boolean strict);

    /** Cleared while a cross-reference section is read or written, set again afterwards. */
    boolean isEnabled();

    void setEnabled(boolean enabled);

    Operand pop();
}
