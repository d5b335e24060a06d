/*
 * Operand whose type is fixed at construction; the label can be set later and the tag is returned
 * as stored.
 */
package pdf.syntax;

public class OperandImpl implements Operand {

    private String label;
    private Object tag;
    private int type;

    public OperandImpl(int type) {
        this.type = type;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getType() {
        return type;
    }
}
