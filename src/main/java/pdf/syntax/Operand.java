/*
 * Stack entry with an integer type, a settable label and a tag.
 */
package pdf.syntax;

public interface Operand {

    void setLabel(String label);

    Object getTag();

    int getType();
}
