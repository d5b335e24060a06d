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

    Operand pop();
}
