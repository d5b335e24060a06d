package a.a.a.v5.pdfobject;

import pdf.syntax.OperandStack;

/**
 * Provide methods for handy manipulation on PdfObjects.
 */
public class ObjectHelper {

    /**
     * Check if given stack is usable.
     * @param stack the stack to check.
     * @return false if the stack is sealed, otherwise whether it is balanced.
     */
    public static boolean isUsable(OperandStack stack){
        // A sealed stack is unusable, however it is balanced.
        if (stack.isSealed())
            return false;
        return stack.isBalanced();
    }

    /**
     * Get concrete object.
     * @param obj
     * @return PdfObject if obj is node, return the value of the node, if not return value itself.
     */
    public static PdfObject unwrap(PdfObject obj){
        // Unwraps one level only. A Node2 whose value is another Node2 returns that node.
        return obj instanceof Node2 ? (PdfObject) obj.getValue() : obj;
    }
}
